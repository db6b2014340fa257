package ru.quaririx.monitor.ui.monitor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.ResultScreen;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /** The screen under test; it polls the meter until Back. */
    private MonitorView shown;

    private MonitorView open() {
        shown = MeterLink.open(MonitorView.class, "Монитор");
        return shown;
    }

    /** Stops the polling, which would otherwise go on against the next test's meter. */
    @After
    public void leave() {
        if (shown != null && !shown.isFinishing()) {
            shown.onBackPressed();
        }
    }

    private static String value(float v) {
        return String.format("%.2f", v);
    }

    private static List<String> table(MonitorView view) {
        return MeterLink.texts(view.findViewById(R.id.tableView));
    }

    private static void waitForCell(MonitorView view, String text) {
        MeterLink.waitFor("cell " + text, () -> table(view).contains(text));
    }

    private static String frameText(MonitorView view, int id) {
        return ((TextView) view.findViewById(id).findViewById(R.id.frame_text)).getText().toString();
    }

    /** The table, clock, temperature and battery come from the meter and follow its changes; Back stops the polling. */
    @Test
    public void showsAndPollsTheMetersValues() throws Exception {
        StandInMeter meter = MeterLink.connect();
        MonitorView view = open();
        waitForCell(view, value(120));
        assertTrue(table(view).containsAll(List.of(value(110), value(100), value(330), value(520), value(230.1f), value(50.01f))));
        // The frames take their texts in the binding's next frame callback, after the table's.
        MeterLink.waitFor("frames bound", () -> !view.presenter.presenter.hasPendingBindings());
        assertEquals("15.03.24 12:30:45, пт", frameText(view, R.id.standard));
        assertEquals("25 °C", frameText(view, R.id.calibration));
        assertEquals(String.format("%.2f В", 3.05f), frameText(view, R.id.settings_scan));

        meter.activePower[0] = 15000;
        waitForCell(view, value(150));

        view.onBackPressed();
        // The read in flight at Back still ends its frames.
        MeterLink.waitForQuietMeter(meter);
        int requests = meter.requests.size();
        Thread.sleep(800);
        MeterLink.idle();
        assertEquals(requests, meter.requests.size());
    }

    /** Measure saves the shown reading (up to the limit); a saved reading can be shown and deleted. */
    @Test
    public void savesShowsAndDeletesReadings() throws Exception {
        StandInMeter meter = MeterLink.connect();
        MonitorView view = open();
        waitForCell(view, value(120));
        ResultScreen screen = view.presenter;
        for (int i = 0; i < 21; ++i) {
            view.findViewById(R.id.measure_button).performClick();
        }
        assertEquals(20, screen.selectedList.size());
        assertEquals("20", ((TextView) view.findViewById(R.id.countText)).getText().toString());
        assertEquals(100, screen.progressBar.getProgress());
        assertEquals("Список измерений заполнен", ShadowToast.getTextOfLatestToast());
        meter.activePower[0] = 15000;
        waitForCell(view, value(150));

        view.findViewById(R.id.select_toggle_button).performClick();
        MeterLink.waitFor("sheet open", () -> screen.expanded);
        RecyclerView cards = view.findViewById(R.id.connection_cards);
        MeterLink.idle();
        assertEquals("12:30:45", ((TextView) cards.getChildAt(0).findViewById(R.id.reading_time)).getText().toString());

        cards.getChildAt(0).performClick();
        assertFalse(screen.busy);
        assertTrue(table(view).contains(value(120)) && !table(view).contains(value(150)));
        MeterLink.waitFor("sheet closed", () -> screen.sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        cards.getChildAt(0).findViewById(R.id.reading_delete).performClick();
        MeterLink.waitFor("reading deleted", () -> screen.selectedList.size() == 19
                && "19".contentEquals(((TextView) view.findViewById(R.id.countText)).getText()));
    }

    /** A meter that no longer takes the password asks for another one, then reads with it. */
    @Test
    public void accessLevelAsksForThePassword() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.password = "333333";
        meter.channelOpen = false;
        MonitorView view = open();
        Dialog dialog = MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        MeterLink.waitForQuietMeter(meter);
        MeterLink.enterPassword(dialog, "333333");
        waitForCell(view, value(120));
    }

    /** A silent meter brings the retry dialog: retry reads again, cancel stops the shimmer. */
    @Test
    public void lostConnectionOffersRetry() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.silent = true;
        MonitorView view = open();
        Dialog dialog = MeterLink.waitForDialog("Повторить");
        int requests = meter.requests.size();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = MeterLink.waitForDialog("Повторить");
        assertTrue(meter.requests.size() > requests);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(view.presenter.shimmerMain.isShimmerVisible());
    }
}

package ru.quaririx.monitor.ui.relay.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {

    private static RelayView open() {
        return MeterLink.open(RelayView.class, "Управление нагрузкой");
    }

    private static List<String> frame(RelayView view, int id) {
        return MeterLink.texts(view.findViewById(id));
    }

    /** Waits until the frame shows the text. */
    private static void waitForFrame(RelayView view, int id, String text) {
        MeterLink.waitFor(text, () -> frame(view, id).contains(text));
    }

    /** The three frames show the meter's test output, relay control flag and load state. */
    @Test
    public void showsTheThreeFrames() throws Exception {
        MeterLink.connect();
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        assertTrue(frame(view, R.id.frameFirst).contains("Телеметрия"));
        assertTrue(frame(view, R.id.frameSecond).contains("Управление реле разрешено"));
        assertTrue(frame(view, R.id.frameThird).contains("Состояние нагрузки"));
    }

    /** Frame 3 switches a load that is on off at once, and the frames are read again. */
    @Test
    public void switchesTheLoadOff() throws Exception {
        StandInMeter meter = MeterLink.connect();
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        view.findViewById(R.id.frameThird).performClick();
        waitForFrame(view, R.id.frameThird, "Отключено");
        assertArrayEquals(new byte[]{0, 1}, meter.loadState);
    }

    /** Switching a load on asks first; on success the help animation plays. */
    @Test
    public void switchingTheLoadOnIsConfirmed() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.loadState = new byte[]{0, 1};
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Отключено");
        view.findViewById(R.id.frameThird).performClick();
        Dialog dialog = MeterLink.waitForDialog("Включить нагрузку?");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeterLink.waitFor("help animation", () -> view.findViewById(R.id.button_help).getVisibility() == View.VISIBLE);
        waitForFrame(view, R.id.frameThird, "Включено");
        assertArrayEquals(new byte[]{0, 0}, meter.loadState);
    }

    /** When the meter reports a long procedure, the frames are read again after its seconds. */
    @Test
    public void longProcedureReadsAgainLater() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.switchSeconds = 1;
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        view.findViewById(R.id.frameThird).performClick();
        waitForFrame(view, R.id.frameThird, "Отключено");
    }

    /** Frame 2 switches the relay control flag; frame 1 sets the test output after its dialog. */
    @Test
    public void writesTheFlagAndTheTestOutput() throws Exception {
        StandInMeter meter = MeterLink.connect();
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        view.findViewById(R.id.frameSecond).performClick();
        waitForFrame(view, R.id.frameSecond, "Управление реле запрещено");
        assertFalse(meter.relayOn);

        view.findViewById(R.id.frameFirst).performClick();
        Dialog dialog = MeterLink.waitForDialog("Перевести испытательный выход в режим поверки часов?");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFrame(view, R.id.frameFirst, "Поверка часов");
    }

    /** The refresh item reads the meter again. */
    @Test
    public void refreshReadsAgain() throws Exception {
        StandInMeter meter = MeterLink.connect();
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        meter.loadState = new byte[]{0, 9};
        org.robolectric.Shadows.shadowOf(view).clickMenuItem(R.id.relay_menu_item);
        waitForFrame(view, R.id.frameThird, "Отключено,\nзаблокировано");
    }

    /** A switch the meter refuses for the access level asks for the password, then switches. */
    @Test
    public void accessLevelAsksForThePassword() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.writeProtected = true;
        RelayView view = open();
        waitForFrame(view, R.id.frameThird, "Включено");
        view.findViewById(R.id.frameThird).performClick();
        Dialog dialog = MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        MeterLink.enterPassword(dialog, "222222");
        waitForFrame(view, R.id.frameThird, "Отключено");
    }

    /** A silent meter brings the error dialog. */
    @Test
    public void lostConnectionOffersRetry() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.silent = true;
        RelayView view = open();
        Dialog dialog = MeterLink.waitForDialog("Повторить");
        meter.silent = false;
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFrame(view, R.id.frameThird, "Включено");
    }
}

/*
 * Robolectric tests of the device-info screen against a StandInMeter served over TCP. Each test
 * connects through MeterLink, opens the screen from the opportunities list, then pumps the main
 * looper until the presenter's adapter holds finished rows. The meter's flags (password,
 * channelOpen, silent) are set before the screen opens, since opening starts the read.
 */
package ru.quaririx.monitor.ui.deviceinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Builds the screen from the intent of tapping its item, so MeterLink.connect() must have run
     * first in the same test.
     */
    private static DeviceInfoView open() {
        return MeterLink.open(DeviceInfoView.class, "Информация о приборе");
    }

    private static void waitForRows(DeviceInfoView view) {
        // Ready means not loading, exactly twelve rows, and a first row whose title is something
        // other than "—".
        MeterLink.waitFor("device info rows", () -> !view.presenter.adapter.loading
                && view.presenter.adapter.items.size() == 12 && !"—".equals(view.presenter.adapter.items.get(0).title));
    }

    private static List<String> values(DeviceInfoView view) {
        // Each row holds its value in title and its label in message, as the first test checks for
        // the serial number.
        return view.presenter.adapter.items.stream().map(n -> n.title).toList();
    }

    /** The meter's answers and its database rows fill the title and the twelve rows. */
    @Test
    public void showsTheMetersInfo() throws Exception {
        MeterLink.connect();
        DeviceInfoView view = open();
        waitForRows(view);
        assertEquals("Трёхфазный счётчик.01", view.presenter.toolbar.getTitle().toString());
        // The values compare exactly, including the trailing space after "02.01.00".
        assertEquals(Arrays.asList("08 12 34 56", "Подстанция 1", "15.06.21", "02.01.00 ", "1", "1/1",
                "0,5S/1,0", "3×57,7/100", "5(10)", "2", "6250", "Есть"), values(view));
        assertEquals("Серийный номер", view.presenter.adapter.items.get(0).message);
    }

    /** A meter that no longer takes the password asks for another one, then reads with it. */
    @Test
    public void accessLevelAsksForThePassword() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.password = "333333";
        meter.channelOpen = false;
        DeviceInfoView view = open();
        AlertDialog dialog = (AlertDialog) MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        // Waiting until the failed read's requests stop keeps them from mixing with the read that
        // the password starts.
        MeterLink.waitForQuietMeter(meter);
        MeterLink.enterPassword(dialog, "333333");
        waitForRows(view);
        assertEquals("Подстанция 1", values(view).get(1));
    }

    /** Back ends the read: a meter that never answers brings no error dialog afterwards. */
    @Test
    public void backDisposesTheRead() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.silent = true;
        DeviceInfoView view = open();
        view.onBackPressed();
        // Sixty rounds of looper idling with real 80 ms pauses give any read that outlived the
        // back press time to fail and show its dialog.
        for (int i = 0; i < 60; ++i) {
            MeterLink.idle();
            Thread.sleep(80);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever created or the latest one is closed.
        assertTrue(dialog == null || !dialog.isShowing());
        assertTrue(view.isFinishing());
    }

    /** A silent meter brings the error dialog; its retry reads again. */
    @Test
    public void lostConnectionOffersRetry() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.silent = true;
        DeviceInfoView view = open();
        Dialog dialog = MeterLink.waitForDialog("Повторить");
        // The meter answers again before Повторить is pressed, so the retried read can fill the
        // rows.
        meter.silent = false;
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(view);
        assertEquals("Подстанция 1", values(view).get(1));
    }
}

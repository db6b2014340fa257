/*
 * Covers the time sync screen: it shows the meter's clock, the phone's and their difference in
 * seconds, keeps reading the meter, sets the meter to the phone's time and can restart the
 * reading. connect puts the meter's clock 90 seconds behind the phone; open waits until the
 * presenter's layout is enabled, which follows an answer. Because the reading keeps running,
 * disconnect presses back before the TCP side stops, and the last test counts requests to show
 * that back ends it.
 */
package ru.quaririx.monitor.ui.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.texts;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dispatch.TimeSyncPresenter;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import ru.quaririx.monitor.ui.timesync.view.TimeSyncView;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    private StandInMeter meter;
    private TimeSyncView screen;

    @Before
    public void connect() throws Exception {
        meter = MeterLink.connect();
        // The clock runs on from its last reading (here: the stand-in's start, before the connect): restart it, then set it.
        meter.clockNow();
        // 90 seconds behind makes the first shown difference about -90.
        meter.clock = LocalDateTime.now().minusSeconds(90);
    }

    @After
    public void disconnect() throws Exception {
        // Back stops the reading, so it does not run on into the next test.
        if (screen != null && !screen.isFinishing()) {
            screen.onBackPressed();
        }
        meter.stopTcp();
    }

    private TimeSyncView open() throws Exception {
        TimeSyncView opened = MeterLink.open(TimeSyncView.class, RuntimeEnvironment.getApplication().getString(R.string.opportunity_time_sync));
        screen = opened;
        waitFor("answer", () -> opened.presenter.layout.isEnabled());
        return opened;
    }

    /** The set-time dialog from the meter row's options, confirmed. */
    private static void setPhoneTime(TimeSyncPresenter presenter) {
        presenter.layout.performClick();
        BottomSheetDialog options = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        options.findViewById(R.id.time_sync_option_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog must show the phone time text that will be written.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(presenter.nowText));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int difference(TimeSyncView screen) {
        String text = screen.presenter.elapsedText;
        assertTrue(texts(screen.findViewById(R.id.time_sync_difference_card)).contains(text));
        // elapsedText reads like "-90 сек", so removing " сек" leaves a signed number of seconds.
        return Integer.parseInt(text.replace(" сек", ""));
    }

    @Test
    public void meterAndPhoneClocksAreShownAndReadAgain() throws Exception {
        TimeSyncView screen = open();
        int requests = meter.requests.size();
        // Allows two seconds for time passing between the meter's answer and the phone's clock:
        // -90 ± 2.
        assertTrue(Math.abs(difference(screen) + 90) <= 2);
        assertTrue(texts(screen.findViewById(R.id.time_sync_meter_card)).contains(screen.presenter.startText));
        assertTrue(texts(screen.findViewById(R.id.time_sync_phone_card)).contains(screen.presenter.nowText));
        // Two more requests after open show that the reading repeats without any tap.
        waitFor("answer", () -> meter.requests.size() >= requests + 2);
    }

    @Test
    public void meterClockIsSetToThePhonesKeepingItsSeason() throws Exception {
        TimeSyncView screen = open();
        setPhoneTime(screen.presenter);
        waitFor("answer", () -> "Данные успешно записаны".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Duration.between(meter.clockNow(), LocalDateTime.now()).abs().getSeconds() < 3);
        // Only the time is set; the meter stays on winter time.
        assertTrue(meter.winterTime);
        // After the write the shown difference settles near zero.
        waitFor("answer", () -> Math.abs(difference(screen)) <= 2);
    }

    @Test
    public void readAgainRestartsTheReading() throws Exception {
        TimeSyncView screen = open();
        // The first answer has already sent the next reading: let it be answered before the clock changes and the reading restarts.
        Object first = screen.presenter.handler.lastPacket;
        // A new lastPacket means the reading sent after the first answer has been answered too.
        waitFor("answer", () -> screen.presenter.handler.lastPacket != first);
        meter.clockNow();
        meter.clock = LocalDateTime.now().plusSeconds(60);
        screen.presenter.layout.performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.time_sync_option_read).performClick();
        // Choosing read disables the layout at once, until the restarted reading answers.
        assertFalse(screen.presenter.layout.isEnabled());
        waitFor("answer", () -> screen.presenter.layout.isEnabled());
        // The clock set 60 seconds ahead shows a difference of 60 ± 2.
        assertTrue(Math.abs(difference(screen) - 60) <= 2);
    }

    @Test
    public void refusedSettingsAndBackStopsTheReading() throws Exception {
        TimeSyncView screen = open();
        // A clock already set today is refused with a toast that the internal clock was corrected
        // during the current day.
        meter.clockSetOn = LocalDateTime.now().toLocalDate();
        setPhoneTime(screen.presenter);
        waitFor("answer", () -> "Внутренние часы уже корректировались в течение текущих суток.".equals(ShadowToast.getTextOfLatestToast()));

        meter.writeProtected = true;
        meter.clockSetOn = null;
        setPhoneTime(screen.presenter);
        Dialog password = MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        MeterLink.enterPassword(password, meter.adminPassword);
        waitFor("clock set after the password", () -> "Данные успешно записаны".equals(ShadowToast.getTextOfLatestToast()));

        screen.onBackPressed();
        // The first pause lets a request already sent finish; the second must then see no new
        // request.
        Thread.sleep(1500);
        int requests = meter.requests.size();
        Thread.sleep(2500);
        assertEquals(requests, meter.requests.size());
    }
}

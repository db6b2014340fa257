/*
 * Drives the seasonal-time screen against a StandInMeter under Robolectric. Each test gets a new
 * meter in connect, sets its fields, opens the screen, taps the presenter's four cards and checks
 * both the card texts and the meter's fields; disconnect stops the meter's TCP side. open waits
 * for the first answers, so assertions never see empty cards. A write first passes a confirmation
 * dialog that confirm closes. A refused write brings a password dialog, and a silent meter brings
 * a dialog whose positive button repeats.
 */
package ru.quaririx.monitor.ui.seasonaltime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.texts;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import ru.quaririx.monitor.ui.seasonaltime.view.SeasonalTimeView;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class SeasonalTimeTest {
    /**
     * Set anew before every test, so flags such as changeoverForbidden, writeProtected or silent
     * never carry into the next test.
     */
    private StandInMeter meter;

    @Before
    public void connect() throws Exception {
        meter = MeterLink.connect();
    }

    @After
    public void disconnect() throws Exception {
        meter.stopTcp();
    }

    private SeasonalTimeView open() throws Exception {
        SeasonalTimeView screen = MeterLink.open(SeasonalTimeView.class, RuntimeEnvironment.getApplication().getString(R.string.opportunity_seasonal_time));
        // Waits for both the season state and a filled fourth card; ":00, " matches the "hour,
        // weekday, month" form of a moment, as in "03:00, Воскресенье, Октябрь".
        waitFor("answer", () -> screen.presenter.seasonState != null && texts(screen.presenter.fourthCard).stream().anyMatch(text -> text.contains(":00, ")));
        return screen;
    }

    /**
     * Presses the positive button of the newest dialog, so it must follow the tap that opened an
     * AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cardsShowTheMetersSeasonFlagAndMoments() throws Exception {
        SeasonalTimeView screen = open();
        // The meter's defaults: winter time ("Зима"), automatic changeover allowed ("Разрешён"),
        // the summer switch at 02:00 on a Sunday in March and the winter switch at 03:00 on a
        // Sunday in October.
        assertTrue(texts(screen.presenter.firstCard).contains("Зима"));
        assertTrue(texts(screen.presenter.secondCard).contains("Разрешён"));
        assertTrue(texts(screen.presenter.thirdCard).contains("02:00, Воскресенье, Март"));
        assertTrue(texts(screen.presenter.fourthCard).contains("03:00, Воскресенье, Октябрь"));
        // While the meter changes the season itself, the season cannot be switched by hand.
        assertFalse(screen.presenter.firstCard.isEnabled());
    }

    /** The meter may answer before the toolbar's menu is built: the cards still fill, with no error. */
    @Test
    public void answerBeforeTheMenuIsBuiltFillsTheCards() throws Exception {
        Intent next = MeterLink.tap(MeterLink.opportunities(), RuntimeEnvironment.getApplication().getString(R.string.opportunity_seasonal_time));
        // The activity is built by hand and only created, then held for a second, so the meter's
        // answer can arrive before start and resume build the toolbar's menu.
        ActivityController<SeasonalTimeView> controller = Robolectric.buildActivity(SeasonalTimeView.class, next).create();
        Thread.sleep(1000);
        SeasonalTimeView screen = controller.start().postCreate(null).resume().visible().get();
        waitFor("answer", () -> texts(screen.presenter.fourthCard).stream().anyMatch(text -> text.contains(":00, ")));
        // No dialog at all means the early answer raised no error dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void seasonSwitchedByHandSetsThePhoneClockWithTheOtherSeason() throws Exception {
        // Set before open because the season card is only usable while automatic changeover is
        // forbidden.
        meter.changeoverForbidden = true;
        SeasonalTimeView screen = open();
        screen.presenter.firstCard.performClick();
        confirm();
        waitFor("answer", () -> texts(screen.presenter.firstCard).contains("Лето"));
        assertFalse(meter.winterTime);
        // The switch also writes the meter's clock, which must then be within three seconds of the
        // phone's local time.
        assertTrue(Duration.between(meter.clockNow(), LocalDateTime.now()).abs().getSeconds() < 3);
    }

    @Test
    public void automaticChangeoverIsForbiddenAndReadAgain() throws Exception {
        SeasonalTimeView screen = open();
        screen.presenter.secondCard.performClick();
        confirm();
        waitFor("answer", () -> texts(screen.presenter.secondCard).contains("Запрещён"));
        assertTrue(meter.changeoverForbidden);
        // Once changeover is forbidden, the season card is enabled, the reverse of the first test.
        assertTrue(screen.presenter.firstCard.isEnabled());
    }

    @Test
    public void summerMomentStartsAtTheMetersValuesAndIsWritten() throws Exception {
        SeasonalTimeView screen = open();
        screen.presenter.thirdCard.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker hour = dialog.findViewById(R.id.picker_hour);
        NumberPicker day = dialog.findViewById(R.id.picker_day);
        NumberPicker month = dialog.findViewById(R.id.picker_month);
        // Day and month pickers count from zero while the meter's bytes count from one: hour 2,
        // day 6 and month 2 are 02:00, Sunday, March.
        assertEquals(2, hour.getValue());
        assertEquals(6, day.getValue());
        assertEquals(2, month.getValue());
        // NumberPicker.setValue does not call the change listener, so the listener is called
        // directly as a user's scroll would.
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 2, 3);
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 2, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("answer", () -> texts(screen.presenter.thirdCard).contains("03:00, Воскресенье, Апрель"));
        // Traced: hour 2→3, day stays 6, month 2→3 (April), so the bytes written are hour 3, day
        // 6+1=7 and month 3+1=4.
        assertArrayEquals(new byte[]{0x03, 0x07, 0x04}, meter.summerChangeover);
    }

    @Test
    public void writeWithoutAccessRetriesAfterThePasswordAndSilenceOffersRetry() throws Exception {
        SeasonalTimeView screen = open();
        // Set after open, so the reading still succeeds and only the write is refused.
        meter.writeProtected = true;
        screen.presenter.secondCard.performClick();
        confirm();
        // The refusal text says the access level is not enough; after the password the flag is
        // written again with no new tap.
        Dialog password = MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        MeterLink.enterPassword(password, meter.adminPassword);
        waitFor("flag written after the password", () -> texts(screen.presenter.secondCard).contains("Запрещён"));

        meter.silent = true;
        shadowOf(screen).clickMenuItem(R.id.refresh);
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        // The newest dialog before refresh is kept so the wait ends only on a dialog raised by the
        // silent meter.
        waitFor("answer", () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_repeat), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}

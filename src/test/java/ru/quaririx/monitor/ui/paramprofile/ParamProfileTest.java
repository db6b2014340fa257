/*
 * Tests the parameter-profile screen against a meter object served over TCP. Each test gets a
 * fresh meter whose clock is set in setUp, then opens the screen with connect and open. choose
 * then answers the profile-number dialog and the date step, and rows waits until the table holds a
 * header plus the expected number of records. The meter's flags (silent, readProtected,
 * searchBusyReads) are set before the step they should affect, and tearDown stops the meter's TCP
 * side after every test.
 */
package ru.quaririx.monitor.ui.paramprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.energyarrays.LogsTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.chip.Chip;

import picker.DatePickedListener;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.paramprofile.view.ParamProfileView;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class ParamProfileTest {
    /**
     * A new instance per test from setUp, so flags one test sets never reach another.
     */
    private StandInMeter meter;

    @Before
    public void setUp() {
        meter = new StandInMeter();
        // The meter's clock stands at 05:40 today: the profile holds yesterday and today up to hour 5.
        meter.clock = LocalDate.now().atTime(5, 40);
    }

    @After
    public void tearDown() throws Exception {
        // As an @After method this runs even when the test's assertions throw, so the meter's TCP
        // side is stopped either way.
        meter.stopTcp();
    }

    private ParamProfileView openProfile() throws Exception {
        return (ParamProfileView) open(connect(meter), "Профиль параметров");
    }

    /** Chooses the profile chip in the number dialog and then the day (the date picker's OK with that day). */
    private static void choose(ParamProfileView screen, int profile, LocalDate day) throws InterruptedException {
        // Right after opening, the latest dialog can still be null or not yet showing, so the chip
        // is looked up only once it is up.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        // The chip is found by its visible text, e.g. profile 2 gives "Профиль 2"; its click
        // selects the number, and then the dialog's OK sends it on.
        View chip = find(numberDialog.getWindow().getDecorView(), "Профиль " + profile);
        ((Chip) chip).performClick();
        ((androidx.appcompat.app.AlertDialog) numberDialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waiting for the fragment tagged "date_picker" shows the presenter has reached the date
        // step before the listener is called.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("date_picker") != null, 5000);
        // The picker is not clicked; a DatePickedListener on the presenter gets the day's midnight
        // in UTC as epoch milliseconds, the value the picker's OK would hand over.
        new DatePickedListener(screen.presenter).onPositiveButtonClick(day.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
    }

    private static List<List<String>> rows(Activity screen, int count) throws InterruptedException {
        // count + 1 because row 0 is the header; row 1 must also start at "00:", so the table is
        // filled from the day's first record.
        waitUntil(() -> table(screen.getWindow().getDecorView()).size() == count + 1
                && table(screen.getWindow().getDecorView()).get(1).get(1).startsWith("00:"), 20000);
        return table(screen.getWindow().getDecorView());
    }

    @Test
    public void readsTheChosenDaysRecords() throws Exception {
        ParamProfileView screen = openProfile();
        choose(screen, 1, LocalDate.now().minusDays(1));
        // 24 hours of two 30-minute records; the read stops at the first block of the next day
        List<List<String>> table = rows(screen, 48);
        assertEquals("Время", table.get(0).get(1));
        assertEquals(List.of("P+, кВт", "P-, кВт", "Q+, квар", "Q-, квар"), table.get(0).subList(3, 7));
        assertEquals("00:00", table.get(1).get(1));
        assertEquals("23:30", table.get(48).get(1));
        assertTrue(table.get(1).get(2).contains("достоверно"));
        // P+ of 00:00 is 100 impulses: 100 / 2 / 6250 × 60 / 30 kW
        assertTrue(table.get(1).get(3).replace(',', '.').startsWith("0.016"));
        List<String> header = texts(screen.getWindow().getDecorView());
        assertTrue(header.contains(LocalDate.now().minusDays(1).format(ui.screens.BaseScreen.DATE_FORMAT)));
        // The profile number is the text that follows the label "Номер профиля: " in the header
        // texts.
        assertEquals("1", header.get(header.indexOf("Номер профиля: ") + 1));
    }

    @Test
    public void headerButtonChoosesAgainAndEachReadFillsItsDay() throws Exception {
        ParamProfileView screen = openProfile();
        choose(screen, 2, LocalDate.now());
        // With the meter's clock at 05:40, today holds the half-hour records 00:00 to 05:30: 6
        // hours × 2 = 12 rows.
        rows(screen, 12);
        // Kept so the wait below can tell the new number dialog from the one already shown.
        Dialog first = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.profile_pick_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Выберите номер профиля"));
        choose(screen, 1, LocalDate.now().minusDays(1));
        // Yesterday is a full day: 24 × 2 = 48 rows, the last one at 23:30.
        assertEquals("23:30", rows(screen, 48).get(48).get(1));
        screen.findViewById(R.id.profile_pick_button).performClick();
        choose(screen, 2, LocalDate.now());
        assertEquals("05:30", rows(screen, 12).get(12).get(1));
    }

    @Test
    public void infoMenuShowsTheHint() throws Exception {
        ParamProfileView screen = openProfile();
        shadowOf(screen).clickMenuItem(R.id.info);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.param_profile_hint_text)) != null, 5000);
    }

    @Test
    public void busyMeterIsAskedUntilDoneAndAccessLevelAsksForThePassword() throws Exception {
        meter.readProtected = true;
        // Per the test's name, the meter answers busy to the first 3 searches, and the screen has
        // to keep asking until it is done.
        meter.searchBusyReads = 3;
        ParamProfileView screen = openProfile();
        choose(screen, 1, LocalDate.now());
        // readProtected makes the read need the admin password, entered in the access-level
        // dialog.
        enterPassword(meter.adminPassword);
        rows(screen, 12);
    }

    @Test
    public void lostConnectionOffersRetryAndBackDisposes() throws Exception {
        ParamProfileView screen = openProfile();
        // Set after opening, so only the read that choose starts goes unanswered.
        meter.silent = true;
        choose(screen, 1, LocalDate.now());
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(screen.getString(2131820638)));
        ShadowDialog.getLatestDialog().dismiss();
        screen.onBackPressed();
        // Back must dispose of the presenter's subscriptions, so no read goes on after the screen
        // is left.
        assertTrue(screen.presenter.subscriptions.isDisposed());
    }
}

/*
 * Robolectric tests of the energy arrays screen at a 640×800 dp size, each against its own
 * StandInMeter that the LogsTestSupport TCP form connects to. Every test waits until the cell for
 * tariff 1, column A+, shows the value kwh computes from the meter's registers, which marks a
 * finished read. It then checks the table, the tariff-zone and period texts, the period menu and
 * month picker, refresh, the full-screen view, the password prompt, or a lost link.
 */
package ru.quaririx.monitor.ui.energyarrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.energyarrays.LogsTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.datepicker.MonthNames;

import ru.quaririx.monitor.R;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp")
public class EnergyArraysTest {
    private StandInMeter meter;

    @Before
    public void setUp() {
        meter = new StandInMeter();
        // A clock fixed at 12:30 today makes the current tariff, and so its zone text, known to
        // the tests; a test may move it before opening the screen.
        meter.clock = LocalDateTime.now().withHour(12).withMinute(30);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the meter's TCP server after every test.
        meter.stopTcp();
    }

    /** A register as the table shows it: raw / (2 · 6250) × Ktu × Kti (the meter's coefficients), four decimals. */
    private String kwh(long raw) {
        // Example: raw 25000 with Ktu 100 and Kti 3 gives 25000 / 12500 = 2, times 300, shown as
        // 600 with four decimals. Casting the first coefficient to long keeps the product in long
        // arithmetic.
        return new DecimalFormat("0.0000").format(new BigDecimal(raw).divide(BigDecimal.valueOf(12500), MathContext.DECIMAL128)
                .multiply(BigDecimal.valueOf((long) meter.voltageCoefficient * meter.currentCoefficient)));
    }

    private Activity openEnergy() throws Exception {
        return open(connect(meter), "Массивы энергии");
    }

    /** Waits until the cell of tariff row 1, column A+ shows the value. */
    private static List<List<String>> shown(Activity screen, String aPlusTariff1) throws InterruptedException {
        // Row 0 is the header and column 0 the tariff, so row 1, cell 1 is tariff 1's A+. The
        // table is read again on each poll because rows appear as the read posts back.
        waitUntil(() -> table(screen.getWindow().getDecorView()).size() > 1
                && aPlusTariff1.equals(table(screen.getWindow().getDecorView()).get(1).get(1)), 15000);
        return table(screen.getWindow().getDecorView());
    }

    @Test
    public void opensTableOfTariffsWithCurrentTariffMarked() throws Exception {
        meter.voltageCoefficient = 100;
        meter.currentCoefficient = 3;
        Activity screen = openEnergy();
        List<List<String>> rows = shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        // tariffNow is zero-based while rows start after the header, so tariff 0 is row 1 and
        // shows "▸1◂".
        int current = meter.tariffNow();
        assertEquals(List.of("Тариф", "A+\nкВт⋅ч", "A-\nкВт⋅ч", "R+\nкВАр⋅ч", "R-\nкВАр⋅ч"), rows.get(0));
        assertEquals("▸" + (current + 1) + "◂", rows.get(current + 1).get(0));
        long sum = 0;
        // Row 9 is the sum after the header and eight tariffs. It is checked in column 3, R+,
        // against the meter's values with third argument 2, just as argument 0 feeds column 1.
        for (int t = 1; t <= 8; t++) {
            sum += meter.energyValue(0x00, t, 2, 0);
        }
        assertEquals("Сумма", rows.get(9).get(0));
        assertEquals(kwh(sum), rows.get(9).get(3));
        // At the 12:30 clock the expected zone is 07:00 - 23:00 when tariff 0 is current, and the
        // whole day otherwise.
        String zone = current == 0 ? " (07:00 - 23:00)" : " (00:00 - 24:00)";
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Тариф: " + (current + 1) + zone));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Период: всего"));
    }

    /** In the day's last ten minutes the current zone still ends at midnight. */
    @Test
    public void zoneInTheLastTenMinutesEndsAtMidnight() throws Exception {
        meter.clock = LocalDateTime.now().withHour(23).withMinute(55);
        Activity screen = openEnergy();
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        // getValue 1 to 5 is Monday to Friday, where tariff 2's zone is expected to run to 24:00;
        // on weekends it is the whole day. The zone text is polled on its own, for five seconds,
        // after the table has filled.
        String zone = meter.clock.getDayOfWeek().getValue() <= 5 ? " (23:00 - 24:00)" : " (00:00 - 24:00)";
        waitUntil(() -> texts(screen.getWindow().getDecorView()).contains("Тариф: 2" + zone), 5000);
    }

    @Test
    public void periodPopupReadsTheMonthsEnergy() throws Exception {
        Activity screen = openEnergy();
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        screen.findViewById(R.id.llPeriod).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        // No month yet: the month picker opens on this month; OK takes it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After OK the table must show values read with first argument 0x03, and the period text
        // names this month in lower case with the year.
        shown(screen, kwh(meter.energyValue(0x03, 1, 0, 0)));
        LocalDateTime now = LocalDateTime.now();
        assertTrue(texts(screen.getWindow().getDecorView()).contains(
                "Период: за " + MonthNames.names()[now.getMonthValue() - 1].toLowerCase() + " " + now.getYear()));
    }

    @Test
    public void monthPickerChoosesTheMonth() throws Exception {
        Activity screen = openEnergy();
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        screen.findViewById(R.id.llPeriod).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog picker = ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        LocalDateTime previous = LocalDateTime.now().minusMonths(1);
        // When the test runs in January the previous month lies in the year before. The picker's
        // year is therefore moved back first, through the first child of the year label's parent.
        if (previous.getYear() < LocalDateTime.now().getYear()) {
            // the year's left arrow
            ((android.view.ViewGroup) find(decor, String.valueOf(previous.getYear() + 1)).getParent()).getChildAt(0).performClick();
        }
        // Lays the picker out at 600×900 px before the month label is searched for and clicked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 600, 900);
        find(decor, MonthNames.names()[previous.getMonthValue() - 1]).performClick();
        ((androidx.appcompat.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shown(screen, kwh(meter.energyValue(0x83, 1, 0, 1)));
    }

    @Test
    public void refreshReadsAgainAndLeavesTheMenuUsable() throws Exception {
        Activity screen = openEnergy();
        String aPlus = kwh(meter.energyValue(0x00, 1, 0, 0));
        shown(screen, aPlus);
        // The request count taken before refresh later proves that the refresh sent new requests
        // rather than reshowing the old table.
        int requests = meter.requests.size();
        // Adds 12500 raw units, which kwh turns into one unit times Ktu×Kti.
        meter.energy[0][1][0] += 12500;
        shadowOf(screen).clickMenuItem(R.id.refresh);
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        assertTrue(meter.requests.size() > requests);
        // Both menu items must be enabled again once the reread ends.
        assertTrue(screen.findViewById(R.id.refresh).isEnabled());
        assertTrue(screen.findViewById(R.id.term).isEnabled());
    }

    @Test
    public void fullScreenShowsTheSameTableAndItsHint() throws Exception {
        Activity screen = openEnergy();
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        screen.findViewById(R.id.btnVisibility).performClick();
        // btnVisibility starts another activity, which next builds and resumes; its table must
        // match the first screen's.
        Activity landscape = next(screen, 3000);
        List<List<String>> rows = table(landscape.getWindow().getDecorView());
        int current = meter.tariffNow();
        assertEquals("▸" + (current + 1) + "◂", rows.get(current + 1).get(0));
        assertEquals(kwh(meter.energyValue(0x00, 1, 0, 0)), rows.get(1).get(1));
        // the hint is a toast with its own view, shown a second after the screen opens
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null, 5000);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Используйте жесты для масштабирования таблицы"));

    }

    @Test
    public void accessLevelAsksForThePasswordAndReadsOn() throws Exception {
        // With readProtected set, the read brings the access-level dialog, and entering
        // adminPassword lets it finish.
        meter.readProtected = true;
        Activity screen = openEnergy();
        enterPassword(meter.adminPassword);
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
    }

    @Test
    public void lostConnectionOffersRetryAndBackDisposes() throws Exception {
        Activity screen = openEnergy();
        shown(screen, kwh(meter.energyValue(0x00, 1, 0, 0)));
        meter.silent = true;
        // The dialog shown before is remembered so that the wait below accepts only a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(screen).clickMenuItem(R.id.refresh);
        // Twenty seconds leave room for the silent meter's read to fail before its dialog shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(screen.getString(2131820638)));
        ShadowDialog.getLatestDialog().dismiss();
        screen.onBackPressed();
        // Back must dispose the presenter's subscriptions, ending the read.
        assertTrue(((ru.quaririx.monitor.ui.energyarrays.view.EnergyArraysView) screen).presenter.subscriptions.isDisposed());
    }
}

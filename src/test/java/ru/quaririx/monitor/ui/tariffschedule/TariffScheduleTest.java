/*
 * Exercises the tariff schedule screen against a StandInMeter whose memory holds a year of tariff
 * data at TARIFF_MEMORY. connect stores template 2 there before each test; openCurrentMonth
 * accepts the month picker that opens with the screen and waits for the month to load. Tests read
 * the zone texts of the weekday tab, switch months, read again after changing memory, and write a
 * template chosen in the loading dialog, checking the bytes and the checksum byte the meter stores
 * after them. The password dialog and the repeat dialog cover a refused write and a silent meter.
 */
package ru.quaririx.monitor.ui.tariffschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.texts;
import static ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink.waitFor;
import static ru.quaririx.monitor.ui.energyarrays.LogsTestSupport.find;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.tariff.TariffTemplate;
import app.ui.tariff.TariffScheduleTabFragment;
import dialog.LoadingDialogFragment;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleView;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class TariffScheduleTest {
    /**
     * Meter memory address where the year of tariff data begins; the checksum byte follows the
     * template's last byte.
     */
    private static final int TARIFF_MEMORY = 0x2040;
    private StandInMeter meter;

    @Before
    public void connect() throws Exception {
        meter = MeterLink.connect();
        // Every test starts with template 2 held by the meter, which is the one the chooser marks.
        store(TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_2.bytes);
    }

    @After
    public void disconnect() throws Exception {
        meter.stopTcp();
    }

    private void store(byte[] year) {
        System.arraycopy(year, 0, meter.memory, TARIFF_MEMORY, year.length);
    }

    /** Opens the screen and takes the month the picker offers (the current one). */
    private TariffScheduleView openCurrentMonth() throws Exception {
        TariffScheduleView screen = MeterLink.open(TariffScheduleView.class, RuntimeEnvironment.getApplication().getString(R.string.opportunity_tariff_schedule));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Boolean.FALSE.equals is false for null as well as true, so the wait holds until loading
        // has both started and ended.
        waitFor("answer", () -> Boolean.FALSE.equals(screen.presenter.monthLoadingLiveData.getValue()));
        return screen;
    }

    /** The template chooser, opened from the write item with or without finding the held template. */
    private static LoadingDialogFragment templates(TariffScheduleView screen, int button) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.write_schedule_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Three list children are the three templates; busyLiveData false means any search for the
        // held template has finished.
        waitFor("answer", () -> screen.presenter.loadingDialog != null && screen.presenter.loadingDialog.list != null
                && screen.presenter.loadingDialog.list.getChildCount() == 3
                && Boolean.FALSE.equals(screen.presenter.busyLiveData.getValue()));
        return screen.presenter.loadingDialog;
    }

    private static View weekdayTab(TariffScheduleView screen) {
        // Page 0 of the pager is taken as the weekday tab, whose view holds the zone texts.
        return ((Fragment) screen.presenter.pagerAdapter.fragments.get(0)).getView();
    }

    @Test
    public void monthFromThePickerShowsItsZones() throws Exception {
        TariffScheduleView screen = openCurrentMonth();
        assertTrue(texts(weekdayTab(screen)).containsAll(Arrays.asList("00:00 – 07:00", "07:00 – 23:00", "23:00 – 24:00")));
        // Calendar.MONTH counts from zero, matching the index into the month names used as the
        // toolbar title; the pager has eight pages.
        String month = com.google.android.material.datepicker.MonthNames.names()[Calendar.getInstance().get(Calendar.MONTH)];
        assertEquals(month, screen.presenter.collapsingToolbar.getTitle().toString());
        assertEquals(8, screen.presenter.pagerAdapter.getCount());

        // Another month, whose zones differ from this month's, chosen in the picker.
        int other = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12;
        // zoneAddress takes a month counted from one, hence other + 1; 576 bytes of template 3
        // replace only that month's zones.
        System.arraycopy(TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_3.bytes, 0, meter.memory, StandInMeter.zoneAddress(other + 1, 1), 576);
        shadowOf(screen).clickMenuItem(R.id.load_schedule);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        // Gives the picker's views a size and position before the month name is searched and
        // clicked in them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 600, 900);
        find(decor, com.google.android.material.datepicker.MonthNames.names()[other]).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Template 3's zones 07:00–10:00 and 10:00–17:00 differ from template 2's 07:00–23:00, so
        // they prove the other month was read.
        waitFor("other month", () -> texts(weekdayTab(screen)).containsAll(Arrays.asList("07:00 – 10:00", "10:00 – 17:00")));
        assertEquals(com.google.android.material.datepicker.MonthNames.names()[other], screen.presenter.collapsingToolbar.getTitle().toString());
    }

    @Test
    public void refreshReadsTheMonthAgainAndLongListsCollapse() throws Exception {
        TariffScheduleView screen = openCurrentMonth();
        // Memory changes after the first read, so 10:00–17:00 can only appear through the new
        // read.
        store(TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_3.bytes);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        waitFor("answer", () -> texts(weekdayTab(screen)).contains("10:00 – 17:00"));
        // Six zones: the fifth and sixth stay hidden until the list is expanded.
        TariffScheduleTabFragment tab = (TariffScheduleTabFragment) screen.presenter.pagerAdapter.fragments.get(0);
        // The fifth zone is missing before the tap and present right after it, with no wait, as
        // expanding works on the shown data.
        assertTrue(!texts(tab.expandableItemView).contains("21:00 – 23:00"));
        tab.expandableItemView.performClick();
        assertTrue(texts(tab.expandableItemView).contains("21:00 – 23:00"));
    }

    @Test
    public void chosenTemplateIsWrittenWithItsChecksumAndTheHeldOneIsMarked() throws Exception {
        TariffScheduleView screen = openCurrentMonth();
        LoadingDialogFragment chooser = templates(screen, DialogInterface.BUTTON_POSITIVE);
        // Row 1 (template 2) carries the held marker; row 2 (template 3) keeps its marker
        // invisible.
        assertEquals(View.VISIBLE, chooser.list.getChildAt(1).findViewById(R.id.template_selected).getVisibility());
        assertEquals(View.INVISIBLE, chooser.list.getChildAt(2).findViewById(R.id.template_selected).getVisibility());

        chooser.list.getChildAt(2).performClick();
        waitFor("answer", () -> "Данные успешно записаны".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 wrote template 3, which now replaces template 2 at TARIFF_MEMORY.
        byte[] written = TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_3.bytes;
        assertArrayEquals(written, Arrays.copyOfRange(meter.memory, TARIFF_MEMORY, TARIFF_MEMORY + written.length));
        // The checksum adds the bytes as signed Java bytes and keeps the low 8 bits: 0x7F and 0x02
        // add to 129, stored as (byte) 0x81.
        int sum = 0;
        for (byte b : written) {
            sum += b;
        }
        assertEquals((byte) sum, meter.memory[TARIFF_MEMORY + written.length]);
    }

    @Test
    public void writeWithoutAccessAsksForThePasswordAndRetries() throws Exception {
        TariffScheduleView screen = openCurrentMonth();
        meter.writeProtected = true;
        // The negative button skips looking for the held template; row 0 then writes template 1.
        LoadingDialogFragment chooser = templates(screen, DialogInterface.BUTTON_NEGATIVE);
        chooser.list.getChildAt(0).performClick();
        // Set writeProtected before the chooser, so the refusal comes from the write itself and
        // the write is repeated after the password.
        Dialog password = MeterLink.waitForDialog("Не достаточен уровень доступа для удовлетворения запроса.");
        MeterLink.enterPassword(password, meter.adminPassword);
        waitFor("template written", () -> "Данные успешно записаны".equals(ShadowToast.getTextOfLatestToast()));
        byte[] written = TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_1.bytes;
        assertArrayEquals(written, Arrays.copyOfRange(meter.memory, TARIFF_MEMORY, TARIFF_MEMORY + written.length));
    }

    @Test
    public void silentMeterOffersRetry() throws Exception {
        // Silent before open, so the month picker still shows but its month read gets no answer.
        meter.silent = true;
        TariffScheduleView screen = MeterLink.open(TariffScheduleView.class, RuntimeEnvironment.getApplication().getString(R.string.opportunity_tariff_schedule));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new dialog must also be showing, so a dialog just closed does not end the wait.
        waitFor("answer", () -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_repeat), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        meter.silent = false;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the meter answering again, the repeat reads template 2's zones.
        waitFor("answer", () -> texts(weekdayTab(screen)).contains("07:00 – 23:00"));
    }
}

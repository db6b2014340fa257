/*
 * Robolectric tests of the event log screens against a StandInMeter. Each test connects, opens the
 * "Журналы событий" group list, then a group and a log, and compares the table with the meter's
 * events records. They cover hidden groups, newest-first order, decoding of the load log, an empty
 * log, the password prompt, a retry after the link drops midway, and back after a lost link.
 */
package ru.quaririx.monitor.ui.eventlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.quaririx.monitor.ui.energyarrays.LogsTestSupport.*;

import android.app.Activity;
import android.app.Dialog;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.quaririx.monitor.ui.eventlogs.view.EventLogDataView;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class EventLogsTest {
    private StandInMeter meter;

    @Before
    public void setUp() {
        // A fresh meter per test, stopped in tearDown.
        meter = new StandInMeter();
    }

    @After
    public void tearDown() throws Exception {
        meter.stopTcp();
    }

    private Activity groups() throws Exception {
        Activity screen = open(connect(meter), "Журналы событий");
        // The group list fills asynchronously, so the first group's label is awaited before the
        // screen is returned.
        waitUntil(() -> find(screen.getWindow().getDecorView(), "Включения и отключения") != null, 10000);
        return screen;
    }

    /** The record time as the table shows it: dd.MM.yy HH:mm:ss. */
    private static String time(byte[] record, int from) {
        // Takes bytes from+4, +5 and +6 as day, month and year, and from+2, +1 and +0 as hours,
        // minutes and seconds; from+3 is not used.
        return String.format("%02d.%02d.%02d %02d:%02d:%02d", record[from + 4], record[from + 5], record[from + 6],
                record[from + 2], record[from + 1], record[from]);
    }

    private static List<List<String>> records(Activity screen, int rows) throws InterruptedException {
        // Requires the header plus exactly rows records, and the time cells of the first two
        // records to differ, before the table is taken.
        waitUntil(() -> table(screen.getWindow().getDecorView()).size() == rows + 1
                && !table(screen.getWindow().getDecorView()).get(1).get(1).equals(table(screen.getWindow().getDecorView()).get(2).get(1)), 15000);
        return table(screen.getWindow().getDecorView());
    }

    @Test
    public void groupsListLeavesOutTheHiddenGroups() throws Exception {
        List<String> shown = texts(groups().getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("Включения и отключения", "Доступ к прибору", "Управление нагрузкой")));
        // The time-correction group must not appear in the list.
        assertFalse(shown.contains("Коррекция времени и параметров"));
    }

    @Test
    public void groupListsItsLogs() throws Exception {
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Выключение и включение прибора") != null, 10000);
        assertTrue(texts(logs.getWindow().getDecorView()).contains("Пропадание и появление напряжения фазы A"));
        assertFalse(texts(logs.getWindow().getDecorView()).contains("Коррекция времени"));
    }

    @Test
    public void logShowsItsRecordsNewestFirst() throws Exception {
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Выключение и включение прибора") != null, 10000);
        Activity data = open(logs, "Выключение и включение прибора");
        List<List<String>> rows = records(data, 10);
        assertEquals(List.of("Запись", "Дата и время", "Дата и время"), rows.get(0));
        // Index 9 is the last of the meter's ten records. Shown newest first, it is record 1 with
        // both its times, at offsets 0 and 7, and index 0 ends in row 10.
        byte[] newest = meter.events[0x01][9];
        assertEquals(List.of("1", time(newest, 0), time(newest, 7)), rows.get(1));
        assertEquals(time(meter.events[0x01][0], 0), rows.get(10).get(1));
    }

    @Test
    public void loadLogDecodesReasonRelayStateAndCounter() throws Exception {
        Activity logs = open(groups(), "Управление нагрузкой");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Включение и отключение нагрузки") != null, 10000);
        Activity data = open(logs, "Включение и отключение нагрузки");
        List<List<String>> rows = records(data, 10);
        assertEquals(List.of("Запись", "Дата и время", "Причина", "Сост. реле", "Счет. реле"), rows.get(0));
        // record 9 (newest): reason 0x01, relay state 1, counter 10
        assertEquals(List.of("1", time(meter.events[0x48][9], 0), "Откл. нагр. по интерфейсному запросу", "Отключено", "10"), rows.get(1));
    }

    @Test
    public void emptyLogSaysSo() throws Exception {
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Пропадание и появление напряжения фазы A") != null, 10000);
        Activity data = open(logs, "Пропадание и появление напряжения фазы A");
        // An empty log shows the toast "Журнал пуст" instead of a table.
        waitUntil(() -> ShadowToast.showedToast("Журнал пуст"), 15000);
    }

    @Test
    public void accessLevelAsksForThePasswordAndReadsAgain() throws Exception {
        meter.readProtected = true;
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Выключение и включение прибора") != null, 10000);
        Activity data = open(logs, "Выключение и включение прибора");
        // readProtected makes the read ask for the password; after adminPassword the newest record
        // is read.
        enterPassword(meter.adminPassword);
        assertEquals(time(meter.events[0x01][9], 0), records(data, 10).get(1).get(1));
    }

    /** The link drops after a few records; the retry reads the log again and shows each record once. */
    @Test
    public void retryAfterALostLinkShowsEachRecordOnce() throws Exception {
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Выключение и включение прибора") != null, 10000);
        // The meter stops answering four requests after this point, so the log read breaks partway
        // through.
        meter.silentAfter = meter.requests.size() + 4;
        // Remembered so the wait accepts only the dialog of this failure.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity data = open(logs, "Выключение и включение прибора");
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 20000);
        // Reset to 0 before the retry is pressed, so the read after it can finish.
        meter.silentAfter = 0;
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // records demands exactly ten rows, so a record that was kept from the broken read and
        // also reread would fail the count.
        assertEquals(time(meter.events[0x01][0], 0), records(data, 10).get(10).get(1));
    }

    @Test
    public void lostConnectionOffersRetryAndBackCloses() throws Exception {
        Activity logs = open(groups(), "Включения и отключения");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Выключение и включение прибора") != null, 10000);
        meter.silent = true;
        Dialog before = ShadowDialog.getLatestDialog();
        Activity data = open(logs, "Выключение и включение прибора");
        // Twenty seconds allow the silent meter's read to fail and show its dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(data.getString(2131820638)));
        ShadowDialog.getLatestDialog().dismiss();
        data.onBackPressed();
        // After the dialog is dismissed, back must dispose the presenter's subscriptions.
        assertTrue(((EventLogDataView) data).presenter.subscriptions.isDisposed());
    }
}

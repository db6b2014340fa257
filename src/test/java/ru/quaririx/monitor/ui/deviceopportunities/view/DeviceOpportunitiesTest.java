/*
 * Robolectric tests of the opportunities screen that a MeterLink connect opens. Every listed
 * function title must start the activity class paired with it, and back must close the TCP socket
 * of the session.
 */
package ru.quaririx.monitor.ui.deviceopportunities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInMeter;
import usb.TcpConnection;

@RunWith(RobolectricTestRunner.class)
public class DeviceOpportunitiesTest {

    /** After the connect, each function of the meter opens its screen. */
    @Test
    public void eachItemOpensItsScreen() throws Exception {
        MeterLink.connect();
        DeviceOpportunitiesView view = MeterLink.opportunities();
        // Title and class name below ru.quaririx.monitor.ui for each of the ten items; a title
        // missing from the list fails in MeterLink.tap.
        String[][] items = {
                {"Монитор", "monitor.view.MonitorView"},
                {"Информация о приборе", "deviceinfo.view.DeviceInfoView"},
                {"Слова состояния", "statusword.view.StatusWordView"},
                {"Управление нагрузкой", "relay.view.RelayView"},
                {"Массивы энергии", "energyarrays.view.EnergyArraysView"},
                {"Журналы событий", "eventlogs.view.EventLogGroupView"},
                {"Профиль параметров", "paramprofile.view.ParamProfileView"},
                {"Тарифное расписание", "tariffschedule.view.TariffScheduleView"},
                {"Сезонное время", "seasonaltime.view.SeasonalTimeView"},
                {"Синхронизация времени", "timesync.view.TimeSyncView"}};
        for (String[] item : items) {
            // tap pops the started intent, so each pass sees only the intent of its own click; the
            // screens themselves are not built.
            Intent next = MeterLink.tap(view, item[0]);
            assertEquals("ru.quaririx.monitor.ui." + item[1], next.getComponent().getClassName());
        }
    }

    /** Back closes the socket and leaves the screen. */
    @Test
    public void backClosesTheConnection() throws Exception {
        StandInMeter meter = MeterLink.connect();
        // Taken from BaseHandler.session before back, so the socket can still be checked after the
        // screen finishes.
        TcpConnection connection = MeterLink.connection();
        DeviceOpportunitiesView view = MeterLink.opportunities();
        view.onBackPressed();
        MeterLink.waitFor("socket closed", () -> connection.socket.isClosed());
        assertTrue(view.isFinishing());
        // This class has no teardown, so the meter's server is stopped here.
        meter.stopTcp();
    }
}

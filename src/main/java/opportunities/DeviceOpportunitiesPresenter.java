/*
 * Builds the menu of ten meter functions at construction. Each entry pairs a string title and a
 * drawable icon with an action that starts a screen by its class name. The same activity resolves
 * the titles and serves as the launch context, and a UsbProtocolHandler is created for it before
 * the list is filled. Entries are appended in call order, so a list position maps to the matching
 * add call. The two static fields are shared by all instances and are not touched here.
 */
package opportunities;

import android.app.Activity;
import android.content.Intent;
import app.usb.UsbProtocolHandler;
import core.OpportunityItem;
import java.util.ArrayList;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;

/**
 * The functions of the connected meter, one item per screen; a tap opens the screen, which reads
 * the meter through the open session.
 */
public final class DeviceOpportunitiesPresenter {

    /** The screen that opened the connection, finished on back when AppHelper says so. */
    public static Activity hostActivity;
    public static ConnectionFoundRadioModemView radioModemView;

    /** The list the screen shows. */
    public static final class OpportunityList {
        /**
         * The constructor fills this list, and the i-th add call becomes position i.
         */
        public final ArrayList<OpportunityItem> items = new ArrayList<>();
    }

    public final UsbProtocolHandler usbHandler;
    public final OpportunityList opportunityList = new OpportunityList();

    public DeviceOpportunitiesPresenter(DeviceOpportunitiesView activity) throws NoSuchMethodException {
        usbHandler = new UsbProtocolHandler(activity);
        // Screens are named by their full class name under this prefix. A wrong or moved name is
        // found only when the item is tapped, as startActivity then cannot resolve the activity.
        String ui = "ru.quaririx.monitor.ui.";
        add(activity, R.string.opportunity_monitor, R.drawable.ic_opportunity_monitor, ui + "monitor.view.MonitorView");
        add(activity, R.string.opportunity_device_info, R.drawable.ic_opportunity_device_info, ui + "deviceinfo.view.DeviceInfoView");
        add(activity, R.string.opportunity_status_word, R.drawable.ic_opportunity_status_word, ui + "statusword.view.StatusWordView");
        add(activity, R.string.opportunity_relay, R.drawable.ic_opportunity_relay, ui + "relay.view.RelayView");
        add(activity, R.string.opportunity_energy_arrays, R.drawable.ic_opportunity_energy_arrays, ui + "energyarrays.view.EnergyArraysView");
        add(activity, R.string.opportunity_event_logs, R.drawable.ic_opportunity_event_logs, ui + "eventlogs.view.EventLogGroupView");
        add(activity, R.string.opportunity_param_profile, R.drawable.ic_opportunity_param_profile, ui + "paramprofile.view.ParamProfileView");
        add(activity, R.string.opportunity_tariff_schedule, R.drawable.ic_opportunity_tariff_schedule, ui + "tariffschedule.view.TariffScheduleView");
        add(activity, R.string.opportunity_seasonal_time, R.drawable.ic_opportunity_seasonal_time, ui + "seasonaltime.view.SeasonalTimeView");
        add(activity, R.string.opportunity_time_sync, R.drawable.ic_opportunity_time_sync, ui + "timesync.view.TimeSyncView");
    }

    private void add(Activity activity, int title, int icon, String screen) {
        // The title string is resolved once here, but a new Intent is built each time the action
        // runs. setClassName takes the package from the activity.
        opportunityList.items.add(new OpportunityItem(activity.getString(title), icon,
                () -> activity.startActivity(new Intent().setClassName(activity, screen))));
    }
}

/*
 * Handles a pick from the USB adapter drop-down on one of four connection settings screens, chosen
 * by tag. Each branch casts screen to its own view type and takes that view's presenter and
 * comment field. The refresh item rebuilds the drop-down and clears the field and presenter.name.
 * Any other item is looked up by display name in presenter.deviceMap. Its driver and first port
 * are then stored in the presenter's UsbProtocolHandler before USB permission is requested.
 */
package listener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import app.device.ui.ModemSettingsFragment;
import app.usb.UsbProtocolHandler;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsOidView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRsView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTerminalView;
import usb.UsbPermissionReceiver;

import java.util.Map;

/**
 * A pick in a USB form's adapter list (tag 1 optical probe, 2 radio modem, 3 RS-485, 4 terminal):
 * the last item scans again; any other item becomes the handler's adapter and port, and USB
 * permission is asked for it.
 */
public final class AutoCompleteClickListener implements AdapterView.OnItemClickListener {
    public static final String REFRESH_ITEM = "Обновить список устройств";
    /**
     * The PendingIntent and the receiver's filter both use this action string, and setPackage
     * limits the broadcast to this app's package.
     */
    public static final String ACTION_USB_PERMISSION = "USB_PERMISSION";

    public final int tag;
    public final Object screen;

    public AutoCompleteClickListener(int tag, Object screen) {
        this.tag = tag;
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        ModemSettingsFragment presenter;
        EditText field;
        // Any tag other than 1, 2 or 3 is handled as the terminal screen. If screen is of a
        // different type, the cast throws ClassCastException.
        switch (tag) {
            case 1: {
                ConnectionSettingsOidView s = (ConnectionSettingsOidView) screen;
                presenter = s.presenter;
                field = s.commentField;
                if (REFRESH_ITEM.equals(item)) {
                    s.setupAutoComplete();
                }
                break;
            }
            case 2: {
                ConnectionSettingsRadioModemView s = (ConnectionSettingsRadioModemView) screen;
                presenter = s.presenter;
                field = s.commentField;
                if (REFRESH_ITEM.equals(item)) {
                    s.setupAutoComplete();
                }
                break;
            }
            case 3: {
                ConnectionSettingsRsView s = (ConnectionSettingsRsView) screen;
                presenter = s.presenter;
                field = s.commentField;
                if (REFRESH_ITEM.equals(item)) {
                    s.setupAutoComplete();
                }
                break;
            }
            default: {
                ConnectionSettingsTerminalView s = (ConnectionSettingsTerminalView) screen;
                presenter = s.presenter;
                field = s.commentField;
                if (REFRESH_ITEM.equals(item)) {
                    s.setupAutoComplete();
                }
                break;
            }
        }
        // Refresh selects no device. It clears the typed text and the stored name and returns
        // before the device lookup.
        if (REFRESH_ITEM.equals(item)) {
            field.setText("");
            presenter.name = "";
            return;
        }
        presenter.name = item;
        UsbProtocolHandler handler = presenter.repository;
        // The match is by display name. If two drivers share a name, whichever the map yields
        // first is used. A name with no match leaves the handler unchanged and asks for no
        // permission.
        for (Map.Entry<UsbSerialDriver, String> entry : presenter.deviceMap.entrySet()) {
            if (item.equals(entry.getValue())) {
                handler.driver = entry.getKey();
                // Only the adapter's first port is used, so the driver must report at least one
                // port.
                handler.port = handler.driver.getPorts().get(0);
                requestPermission(presenter.activity, handler);
                return;
            }
        }
    }

    /** Asks for access to the picked adapter; the answer comes to a UsbPermissionReceiver. */
    static void requestPermission(Context context, UsbProtocolHandler handler) {
        // If permission is already granted, no receiver is registered and no system prompt
        // appears.
        if (handler.usbContext.usbManager.hasPermission(handler.driver.getDevice())) {
            return;
        }
        // RECEIVER_NOT_EXPORTED means the receiver accepts only broadcasts sent from within this
        // app.
        context.registerReceiver(new UsbPermissionReceiver(), new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
        // FLAG_MUTABLE lets the system add the device and the grant result to the broadcast intent
        // before delivering it.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        handler.usbContext.usbManager.requestPermission(handler.driver.getDevice(), intent);
    }
}

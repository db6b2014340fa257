/*
 * Handles one USB permission broadcast. It reads the device from the intent and whether permission
 * was granted, and logs a warning for any other action. It always unregisters itself afterwards,
 * so each registration receives a single broadcast.
 */
package usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("USB_PERMISSION".equals(action)) {
            // Synchronizing on the receiver keeps two deliveries to the same instance from reading
            // the extras at the same time.
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra("device");
                if (intent.getBooleanExtra("permission", false)) {
                    if (device != null) {
                        device.toString();
                    }
                } else {
                    if (device != null) {
                        device.getDeviceName();
                    }
                }
            }
        } else {
            Log.w("USB", "Unknown broadcast action received: " + action);
        }

        // Unregistering an instance that is not registered throws IllegalArgumentException, which
        // is only logged.
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Log.e("USB", "Error unregistering receiver", e);
        }

    }
}

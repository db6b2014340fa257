/*
 * Opens the connection-settings screens. Each static method sets the shared static flag
 * ModemSettingsFragment.secure and then starts one settings activity. The flag is true only for
 * the OID view and false for the radio modem, RS, TCP and terminal views. Because the flag is
 * static, whatever screen opens next sees the value from the latest call. The instance side only
 * sets up the type chooser's toolbar.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;

import ui.screens.BaseScreen;

import app.device.ui.ModemSettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsOidView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRsView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTerminalView;

import app.usb.UsbProtocolHandler;

public final class ConnectionSettingsLauncher extends BaseScreen {

	public UsbProtocolHandler state;

	public ConnectionSettingsLauncher(AppCompatActivity activity) {
		super(activity);
	}

	/** The type chooser's toolbar with its back arrow (BaseScreen.setupToolbar). */
	public void initialize() {
		setupToolbar();
	}

	public static void openOidSettings(Context context) {
		// The flag is set before startActivity, so it already holds true by the time the OID
		// settings activity is created.
		ModemSettingsFragment.secure = true;
		context.startActivity(new Intent(context, ConnectionSettingsOidView.class));
	}

	public static void openRadioModemSettings(Context context) {
		// Resetting to false here keeps a true value left by an earlier openOidSettings call from
		// carrying over to this screen.
		ModemSettingsFragment.secure = false;
		context.startActivity(new Intent(context, ConnectionSettingsRadioModemView.class));
	}

	public static void openRsSettings(final Context context) {
		ModemSettingsFragment.secure = false;
		context.startActivity(new Intent(context, ConnectionSettingsRsView.class));
	}

	public static void openTcpSettings(final Context context) {
		ModemSettingsFragment.secure = false;
		context.startActivity(new Intent(context, ConnectionSettingsTcpView.class));
	}

	public static void openTerminalSettings(final Context context) {
		ModemSettingsFragment.secure = false;
		context.startActivity(new Intent(context, ConnectionSettingsTerminalView.class));
	}

}

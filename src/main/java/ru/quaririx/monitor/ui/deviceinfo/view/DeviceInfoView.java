/*
 * Device information screen: onCreate creates a DeviceInfoActivity presenter, gives it a
 * DeviceMessageHandler, installs the toolbar and then calls setupScreen. Pressing back disposes
 * the presenter before the activity finishes.
 */
package ru.quaririx.monitor.ui.deviceinfo.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.info.DeviceInfoActivity;

import app.device4.DeviceMessageHandler;

import ru.quaririx.monitor.R;

public class DeviceInfoView extends AppCompatActivity {
	public DeviceInfoActivity presenter;

	@Override
	public final void onBackPressed() {
		presenter.dispose();
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info_activity);
		presenter = new DeviceInfoActivity(this);
		presenter.handler = new DeviceMessageHandler(this);
		setSupportActionBar(findViewById(R.id.toolbar));

		// Called last, once the handler and the action bar are both in place.
		presenter.setupScreen();
	}
}

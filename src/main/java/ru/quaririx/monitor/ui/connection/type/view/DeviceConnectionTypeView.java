/*
 * Shows the available connection types as a grid with two columns. onCreate builds a
 * ConnectionSettingsLauncher, gives it a UsbProtocolHandler as its state and initializes it. That
 * handler's commands list is then fed to a ConnectionTypeAdapter in the RecyclerView, with this
 * activity passed as the adapter's third argument. A NoSuchMethodException from either constructor
 * block is rethrown unchecked, so the screen fails in onCreate instead of opening without its
 * list.
 */
package ru.quaririx.monitor.ui.connection.type.view;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.ModemSettingsFragment;

import connectionlist.ConnectionTypeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.connection.ConnectionSettingsLauncher;

import ru.quaririx.monitor.R;

import app.usb.UsbProtocolHandler;

public class DeviceConnectionTypeView extends AppCompatActivity {

	public ConnectionSettingsLauncher presenter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.connection_type_activity);
		try {
			// The handler is assigned before initialize() runs and before the adapter below reads
			// its commands, so it must stay ahead of both.
			presenter = new ConnectionSettingsLauncher(this);
			presenter.state = new UsbProtocolHandler(this);
			presenter.initialize();
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		try {
			new ModemSettingsFragment(this);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		RecyclerView connectionTypeRecycler = findViewById(R.id.connection_type_list);
		ConnectionTypeAdapter adapter = new ConnectionTypeAdapter(getApplicationContext(), presenter.state.commands, this);
		// A span count of 2 places items in rows of two, so five commands fill three rows and the
		// last row holds one item.
		RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		connectionTypeRecycler.setLayoutManager(gridLayoutManager);
		connectionTypeRecycler.setAdapter(adapter);

	}

}

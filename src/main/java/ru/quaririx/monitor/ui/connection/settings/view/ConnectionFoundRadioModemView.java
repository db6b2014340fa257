/*
 * Shows found radio modems in a list. onCreate reads an optional comment from the intent, builds
 * the presenter, fills a RecyclerView from UsbProtocolHandler.foundModems and then runs
 * presenter.init.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import adapter.DeviceAdapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

import app.usb.UsbProtocolHandler;

public class ConnectionFoundRadioModemView extends AppCompatActivity {

    public ModemSettingsFragment presenter;

    public String connectionComment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_found_device);

        Intent intent = getIntent();
        // The comment is null when the starting intent has no "connection_comment" extra.
        connectionComment = intent.getStringExtra("connection_comment");

        try {
            presenter = new ModemSettingsFragment(this);
        } catch (NoSuchMethodException e) {
            // A NoSuchMethodException from the presenter constructor is rethrown unchecked, so
            // screen creation fails.
            throw new RuntimeException(e);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.deviceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Lists whatever UsbProtocolHandler.records holds when the screen is created.
        recyclerView.setAdapter(
                new DeviceAdapter(
                        this,
                        getApplicationContext(),
                        UsbProtocolHandler.foundModems,
                        this));

        // init runs only after the list adapter is in place.
        presenter.init();
    }
}

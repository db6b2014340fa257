/*
 * TCP connection form. onCreate builds the presenter from an optional ConnectionData extra, binds
 * it through the generated setter, gives the presenter the binding, and wires the end icon.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import android.content.Intent;
import android.os.Bundle;

import app.databinding.CommentActionBaseBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import model.ConnectionData;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsTcpView extends AppCompatActivity {

    public ModemSettingsFragment presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CommentActionBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_settings_tcp);

        try {
            Intent intent = getIntent();
            // getSerializableExtra yields null when the extra is absent, which selects the
            // constructor without data.
            ConnectionData connectionData = ((ConnectionData) intent.getSerializableExtra("WITH_DATA_KEY"));

            if (connectionData != null) {
                presenter = new ModemSettingsFragment(this, connectionData);
            } else {
                presenter = new ModemSettingsFragment(this);
            }

        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        // The generated setter marks the variable dirty and schedules the rebind.
        binding.setConnection(presenter);

        presenter.connectionSettings = binding;

        // End-icon wiring runs last, once the binding is known to the presenter.
        presenter.setupEndIconClick();
    }
}

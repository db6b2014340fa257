/*
 * RS connection form. onCreate builds the presenter from an optional ConnectionData extra and
 * binds it to the form. It then gives the presenter the binding, attaches suggestions to the
 * comment, frequency and speed fields, and finally wires the end icon.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.databinding.ConnectionFormBaseBinding;
import app.databinding.ConnectionFormCompactBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import listener.AutoCompleteClickListener;

import model.ConnectionData;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsRsView extends AppCompatActivity {

    public ModemSettingsFragment presenter;
    public EditText commentField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ConnectionFormBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_settings_rs);

        try {
            Intent intent = getIntent();
            ConnectionData connectionData = ((ConnectionData) intent.getSerializableExtra("WITH_DATA_KEY"));

            // With the extra present, the form is filled from existing data; otherwise it starts
            // empty.
            if (connectionData != null) {
                presenter = new ModemSettingsFragment(this, connectionData);
            } else {
                presenter = new ModemSettingsFragment(this);
            }

        } catch (NoSuchMethodException e) {
            // A NoSuchMethodException is rethrown unchecked, so creation fails.
            throw new RuntimeException(e);
        }

        // Bind the presenter and schedule a rebind
        // The cast only holds for the activity_connection_settings_rs layout inflated above.
        ConnectionFormCompactBinding bindingImpl = (ConnectionFormCompactBinding) binding;
        bindingImpl.data = presenter;
        synchronized (bindingImpl) {
            // This binding keeps its flags in pendingFlags; bit 2 marks the presenter variable as
            // changed.
            bindingImpl.pendingFlags |= 2L;
        }
        bindingImpl.notifyPropertyChanged(2);
        bindingImpl.requestRebind();
        // The presenter keeps the binding so it can reach the form fields.
        presenter.connectionSettings = bindingImpl;

        commentField = findViewById(R.id.comment);

        // setupAutoComplete runs after the presenter exists, because it calls loadDevices on it.
        setupAutoComplete();

        // Frequency suggestions come from the static getNames list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                ModemSettingsFragment.getNames()
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.input_frequency_air);
        autoCompleteTextView.setAdapter(adapter);

        // Speed suggestions come from the static getKeyList list.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                ModemSettingsFragment.getKeyList()
        );

        AutoCompleteTextView autoCompleteTextView2 = findViewById(R.id.input_speed_air);

        autoCompleteTextView2.setAdapter(adapter2);

        presenter.setupEndIconClick();
    }

    public final void setupAutoComplete() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                presenter.loadDevices(getApplicationContext())
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.comment);
        autoCompleteTextView.setAdapter(adapter);
        // Listener kind 3 identifies this screen to AutoCompleteClickListener.
        autoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(3, this));
    }
}

/*
 * Connection form screen. The intent optionally carries a ConnectionData to edit. onCreate builds
 * the presenter, binds it to the form and gives the presenter the binding. It then attaches saved
 * device suggestions to the comment field and wires the end icon.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.databinding.ConnectionFormBase;
import app.databinding.ConnectionFormBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import listener.AutoCompleteClickListener;

import model.ConnectionData;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsOidView extends AppCompatActivity {

    public ModemSettingsFragment presenter;

    public EditText commentField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ConnectionFormBase binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_settings_oid);

        try {
            Intent intent = getIntent();
            // getSerializableExtra returns null when the extra is absent, which selects the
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

        // Bind the presenter and schedule a rebind
        // The cast only holds for the activity_connection_settings_oid layout inflated above.
        ConnectionFormBinding bindingImpl = (ConnectionFormBinding) binding;
        bindingImpl.data = presenter;
        synchronized (bindingImpl) {
            // Dirty bit 2 is set under the binding's lock before the rebind is requested.
            bindingImpl.dirtyFlags |= 2L;
        }
        bindingImpl.notifyPropertyChanged(2);
        bindingImpl.requestRebind();
        // The presenter keeps the binding so it can reach the form later.
        presenter.connectionSettings = bindingImpl;

        // This is the same view that setupAutoComplete finds as an AutoCompleteTextView, which is
        // a subclass of EditText.
        commentField = findViewById(R.id.comment);

        // This needs presenter to be set already, because it calls loadDevices.
        setupAutoComplete();

        presenter.setupEndIconClick();
    }

    public final void setupAutoComplete() {

        // Suggestions are the strings returned by presenter.loadDevices.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                presenter.loadDevices(getApplicationContext())
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.comment);
        autoCompleteTextView.setAdapter(adapter);
        // Listener kind 1 identifies this screen to AutoCompleteClickListener.
        autoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(1, this));
    }
}

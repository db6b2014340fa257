/*
 * Terminal connection form with no intent data: onCreate always builds the presenter with the
 * plain constructor. It binds the presenter, gives it the binding, attaches device suggestions to
 * the comment field and then runs presenter.init.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.databinding.SingleFieldBaseBinding;
import app.databinding.SingleFieldBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import listener.AutoCompleteClickListener;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsTerminalView extends AppCompatActivity {

    public ModemSettingsFragment presenter;
    public EditText commentField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SingleFieldBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_settings_terminal);

        try {
            presenter = new ModemSettingsFragment(this);
        } catch (NoSuchMethodException e) {
            // A NoSuchMethodException is rethrown unchecked, so creation fails.
            throw new RuntimeException(e);
        }

        // Bind the presenter and schedule a rebind
        SingleFieldBinding bindingImpl = (SingleFieldBinding) binding;
        bindingImpl.connection = presenter;
        synchronized (bindingImpl) {
            // Bit 1 is set in pendingFlags under the binding's lock before the rebind is
            // requested.
            bindingImpl.pendingFlags |= 1L;
        }
        bindingImpl.notifyPropertyChanged(2);
        bindingImpl.requestRebind();
        // The presenter keeps the binding to reach the form.
        presenter.connectionSettings = bindingImpl;
        commentField = findViewById(R.id.comment);

        // This needs the presenter to be set, because it calls loadDevices.
        setupAutoComplete();

        // init runs after the binding and suggestions are set up.
        presenter.init();
    }

    public final void setupAutoComplete() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                presenter.loadDevices(getApplicationContext())
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.comment);
        autoCompleteTextView.setAdapter(adapter);
        // Listener kind 4 identifies this screen to AutoCompleteClickListener.
        autoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(4, this));
    }
}

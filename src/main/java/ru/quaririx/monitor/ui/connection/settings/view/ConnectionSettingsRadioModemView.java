/*
 * Radio modem connection form. The launcher for the barcode scan is registered in the constructor.
 * onCreate builds the presenter from optional intent data, binds it, and gives the comment field
 * an end icon with its click handler. It then attaches suggestion lists to the comment, frequency
 * and speed fields.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;

import click.ClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import app.databinding.ConnectionFormRadioModemBinding;
import app.ui.dispatch.CallbackDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import listener.AutoCompleteClickListener;

import model.ConnectionData;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsRadioModemView extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public ModemSettingsFragment presenter;

    public ConnectionFormRadioModemBinding binding;
    public TextInputLayout inputLayout;
    public EditText commentField;

    /**
     * The launcher is final and is assigned once in the constructor, so it exists before any
     * lifecycle callback.
     */
    public final ActivityResultLauncher<ScanOptions> launcher;

    /**
     * Registration must happen here, before the activity starts; once the lifecycle is STARTED or
     * later registerForActivityResult throws IllegalStateException.
     */
    public ConnectionSettingsRadioModemView() {
        // Registers the activity result launcher before the activity is started
        // The scan result (kind 10) fills the modem address.
        launcher = registerForActivityResult(new ScanContract(), (ActivityResultCallback) new CallbackDispatcher(10, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_settings_radiomodem);

        try {
            Intent intent = getIntent();
            ConnectionData connectionData = ((ConnectionData) intent.getSerializableExtra("WITH_DATA_KEY"));

            // A null extra means a new connection, so the constructor without data is used.
            if (connectionData != null) {
                presenter = new ModemSettingsFragment(this, connectionData);
            } else {
                presenter = new ModemSettingsFragment(this);
            }

        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        // The generated setter handles the binding's dirty flags itself, unlike the manual flag
        // writes on the other forms.
        binding.setData(presenter);
        presenter.connectionSettings = binding;

        commentField = findViewById(R.id.comment);

        inputLayout = findViewById(R.id.input_layout_end_icon);
        // The end icon shows the QR scan drawable and is made visible explicitly.
        inputLayout.setEndIconDrawable(R.drawable.ic_qr_scan);
        inputLayout.setEndIconVisible(true);

        // The click goes to ClickListener kind 5, which receives this activity.
        inputLayout.setEndIconOnClickListener(
                new ClickListener(5, this)
        );

        setupAutoComplete();

        // Frequency suggestions come from getNames and speed suggestions from getKeyList, both
        // static on the presenter class.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                ModemSettingsFragment.getNames()
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.input_frequency_air);
        autoCompleteTextView.setAdapter(adapter);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                ModemSettingsFragment.getKeyList()
        );

        AutoCompleteTextView autoCompleteTextView2 = findViewById(R.id.input_speed_air);

        autoCompleteTextView2.setAdapter(adapter2);

        // End-icon wiring in the presenter comes last, after the binding and all adapters are in
        // place.
        presenter.setupEndIconClick();
    }

    public final void setupAutoComplete() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.list_item,
                presenter.loadDevices(this.getApplicationContext())
        );

        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.comment);
        autoCompleteTextView.setAdapter(adapter);
        // Listener kind 2 identifies this screen to AutoCompleteClickListener.
        autoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(2, this));
    }
}

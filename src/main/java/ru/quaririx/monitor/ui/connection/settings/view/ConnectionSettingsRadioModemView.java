package ru.quaririx.monitor.ui.connection.settings.view;

import a.m_2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.lifecycle.t_2;

import c.c_2;
import c.e_2;

import callback.ActivityResultHandler;

import click.ClickListener;

import com.google.android.material.textfield.TextInputLayout;

import d.a_2;

import app.databinding.SecureFormBase;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

import listener.AutoCompleteClickListener;

import model.ConnectionData;

import ru.quaririx.monitor.R;

import app.device.ui.ModemSettingsFragment;

public class ConnectionSettingsRadioModemView extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public ModemSettingsFragment presenter;

    public SecureFormBase binding;
    public TextInputLayout inputLayout;
    public EditText commentField;

    public final c.g_2 launcher;

    /**
     * Registration must happen here, before the activity starts; once the lifecycle is STARTED or
     * later the check below throws IllegalStateException.
     */
    public ConnectionSettingsRadioModemView() {
        // Registers the activity result launcher before the activity is started
        a_2 contract = new a_2(3);
        ActivityResultHandler callback = new ActivityResultHandler(10, this);
        m_2 registry = this.n;
        // The shared counter makes each key unique, so two launchers never collide in the
        // registry.
        String key = "activity_rq#" + m_3.getAndIncrement();
        t_2 lifecycle = this.f;
        if (lifecycle.c.compareTo(androidx.lifecycle.m_2.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.c
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message.toString());
        }
        registry.d(key);
        LinkedHashMap containers = registry.c;
        e_2 container = (e_2) containers.get(key);
        // Reuses the container already stored for this key, or creates one tied to this activity's
        // lifecycle.
        if (container == null) {
            container = new e_2(lifecycle);
        }
        c_2 observer = new c_2(registry, key, callback, contract);
        container.a.a(observer);
        container.b.add(observer);
        // The container is stored back so later lookups under this key find the observer.
        containers.put(key, container);
        launcher = new c.g_2(registry, key, contract);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field, unlike the other settings screens, which hold their binding as a local.
        binding = (SecureFormBase) W.d_2.c(this, R.layout.connection_form_secure);

        try {
            Intent intent = getIntent();
            ConnectionData connectionData = ((ConnectionData) intent.getSerializableExtra("WITH_DATA_KEY"));

            // With no data extra, the presenter starts empty.
            if (connectionData != null) {
                presenter = new ModemSettingsFragment(this, connectionData);
            } else {
                presenter = new ModemSettingsFragment(this);
            }

        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        binding.bindData(presenter);

        commentField = findViewById(R.id.comment);

        inputLayout = findViewById(R.id.input_layout_end_icon);
        // The end icon is set visible here, so the form does not depend on the layout's default.
        inputLayout.setEndIconDrawable(R.drawable.btn_radio_off_holo_light);
        inputLayout.setEndIconVisible(true);

        // Tag 5 selects this screen's end-icon action in the shared listener.
        inputLayout.setEndIconOnClickListener(
                new ClickListener(5, this)
        );

        setupAutoComplete();

        // Frequency and speed suggestions come from static lists, so they are the same for every
        // instance.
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
        // Tag 2 tells the shared listener which screen it serves.
        autoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(2, this));
    }
}

package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

/**
 * Shared base for the two connection form layouts. Holds the views both layouts have, plus the
 * model. The 1 passed up matches the single include, whose changes the subclasses handle as id 0.
 */
public abstract class ConnectionFormBaseBinding extends ViewBindingHolder {

    public final MaterialAutoCompleteTextView protocolField;

    public final MaterialAutoCompleteTextView typeField;

    public final MaterialAutoCompleteTextView securityField;

    public final TextInputBinding statusView;

    public final MaterialButton saveButton;

    /**
     * Assigned by subclasses before they mark the model dirty. It may be null, and a bind with a
     * null model clears the fields.
     */
    public ModemSettingsFragment data;

    public ConnectionFormBaseBinding(final DataBindingComponent bindingComponent, final View view, final MaterialAutoCompleteTextView protocolField, final MaterialAutoCompleteTextView typeField, final MaterialAutoCompleteTextView securityField, final TextInputBinding statusView, final MaterialButton saveButton) {
        super(bindingComponent, view, 1);
        this.protocolField = protocolField;
        this.typeField = typeField;
        this.securityField = securityField;
        this.statusView = statusView;
        this.saveButton = saveButton;
    }
}

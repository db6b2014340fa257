/*
 * Abstract holder shared by the connection forms: three dropdown text fields, a comment include, a
 * save button and the model that fills them. It passes the views up to ViewBindingHolder with 1 as
 * the last argument. Subclasses map the views and bind the model.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class ConnectionFormBaseBinding extends ViewBindingHolder {

    public final MaterialAutoCompleteTextView baudRateField;

    public final MaterialAutoCompleteTextView deviceField;

    public final MaterialAutoCompleteTextView parityField;

    public final TextInputBinding commentLayout;

    public final MaterialButton saveButton;

    /**
     * Read by subclass executeBindings and written by watchers such as FieldTextUpdater. A null
     * model leaves the form blank.
     */
    public ModemSettingsFragment data;

    public ConnectionFormBaseBinding(final DataBindingComponent bindingComponent, final View view, final MaterialAutoCompleteTextView baudRateField, final MaterialAutoCompleteTextView deviceField, final MaterialAutoCompleteTextView parityField, final TextInputBinding commentLayout, final MaterialButton saveButton) {
        super(bindingComponent, view, 1);
        this.baudRateField = baudRateField;
        this.deviceField = deviceField;
        this.parityField = parityField;
        this.commentLayout = commentLayout;
        this.saveButton = saveButton;
    }
}

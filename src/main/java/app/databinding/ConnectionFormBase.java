/*
 * Holds the views of the connection form as final references fixed at construction: the dropdown,
 * the included text-input binding, the submit button and the enabled switch. It also holds a
 * mutable ModemSettingsFragment that subclasses bind from; ConnectionFormBinding fills these from
 * its mapBindings slots.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class ConnectionFormBase extends ViewBindingHolder {

    /**
     * Stays null until assigned; ConnectionFormBinding then binds null into every field.
     */
    public ModemSettingsFragment data;
    public final MaterialAutoCompleteTextView dropdownField;
    public final TextInputBinding layoutField;
    public final MaterialButton submitButton;
    public final MaterialSwitch enabledSwitch;

    public ConnectionFormBase(
        DataBindingComponent bindingComponent,
        View root,
        MaterialAutoCompleteTextView dropdownField,
        TextInputBinding layoutField,
        MaterialButton submitButton,
        MaterialSwitch enabledSwitch
    ) {
        super(bindingComponent, root, 1);
        this.dropdownField = dropdownField;
        this.layoutField = layoutField;
        this.submitButton = submitButton;
        this.enabledSwitch = enabledSwitch;
    }
}

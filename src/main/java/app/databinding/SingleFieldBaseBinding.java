/*
 * Abstract holder for a one-field screen: a dropdown for the name, an action button and the model
 * they show. It passes 0 as the last argument to ViewBindingHolder. The subclass reads connection
 * when it binds.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class SingleFieldBaseBinding extends ViewBindingHolder {

    public final MaterialButton actionButton;

    public final MaterialAutoCompleteTextView nameField;

    public ModemSettingsFragment connection;

    public SingleFieldBaseBinding(final DataBindingComponent bindingComponent, final View view, final MaterialAutoCompleteTextView nameField, final MaterialButton actionButton) {
        super(bindingComponent, view, 0);
        this.nameField = nameField;
        this.actionButton = actionButton;
    }
}

/*
 * Holds the views of a form as final references fixed at construction: three dropdown text fields,
 * an included text-input binding used as a status view, and a submit button. The bound
 * ModemSettingsFragment sits in the mutable data field, and each subclass must implement bindData
 * to take a new fragment.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class SecureFormBase extends ViewBindingHolder {

    public ModemSettingsFragment data;
    public final MaterialAutoCompleteTextView passwordField;
    public final MaterialAutoCompleteTextView emailField;
    public final MaterialAutoCompleteTextView phoneField;
    public final TextInputBinding statusView;
    public final MaterialButton submitButton;

    public SecureFormBase(
        DataBindingComponent bindingComponent,
        View root,
        MaterialAutoCompleteTextView passwordField,
        MaterialAutoCompleteTextView emailField,
        MaterialAutoCompleteTextView phoneField,
        TextInputBinding statusView,
        MaterialButton submitButton
    ) {
        super(bindingComponent, root, 1);
        this.passwordField = passwordField;
        this.emailField = emailField;
        this.phoneField = phoneField;
        this.statusView = statusView;
        this.submitButton = submitButton;
    }

    /**
     * Each subclass decides how a new fragment is stored and shown.
     */
    public abstract void bindData(ModemSettingsFragment data);

}

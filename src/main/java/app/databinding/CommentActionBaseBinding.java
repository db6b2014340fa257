/*
 * Abstract holder for a layout with a comment include, a save button and the model they show. A
 * subclass implements setConnection to take in the model.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import app.device.ui.ModemSettingsFragment;
import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

public abstract class CommentActionBaseBinding extends ViewBindingHolder {

    public ModemSettingsFragment data;
    public final TextInputBinding commentLayout;
    public final MaterialButton saveButton;
    public CommentActionBaseBinding(final DataBindingComponent bindingComponent, final View view, final TextInputBinding commentLayout, final MaterialButton saveButton) {
        super(bindingComponent, view, 1);
        this.commentLayout = commentLayout;
        this.saveButton = saveButton;
    }

    /**
     * ConnectionDetailsBinding implements this by storing the model, setting dirty bit 2 and
     * requesting a rebind.
     */
    public abstract void setConnection(final ModemSettingsFragment p0);
}

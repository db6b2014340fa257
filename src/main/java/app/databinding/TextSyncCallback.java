package app.databinding;

import binding.ChangeListener;
import binding.ViewBindingHolder;

import app.device.ui.ModemSettingsFragment;

/**
 * One callback class serves four bindings. The mode must match the class of target, or the cast in
 * that case throws ClassCastException.
 * Registered on the comment include, it runs when the include's text (property 14) or all of its
 * properties (0) change.
 */
public final class TextSyncCallback extends ViewBindingHolder.PropertyListener implements ChangeListener {

    public final int mode;

    public final ViewBindingHolder target;

    public TextSyncCallback(ViewBindingHolder target, int mode) {
        super(14);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // ConnectionFormBinding creates this callback with mode 0.
                ConnectionFormBase b = (ConnectionFormBinding) target;
                // Two-way: field → fragment
                String val = b.layoutField.mInputText;
                ModemSettingsFragment data = b.data;
                // With no fragment bound, the typed text is dropped rather than stored.
                if (data != null) {
                    data.number = val;
                }
                break;
            }
            case 1: {
                ConnectionFormBaseBinding b = (ConnectionFormRadioModemBinding) target;
                // Two-way: field → fragment
                String val = b.commentLayout.mInputText;
                ModemSettingsFragment data = b.data;
                if (data != null) {
                    data.number = val;
                }
                break;
            }
            case 2: {
                ConnectionFormBaseBinding b = (ConnectionFormCompactBinding) target;
                // Two-way: field → fragment
                String val = b.commentLayout.mInputText;
                ModemSettingsFragment connection = b.data;
                if (connection != null) {
                    connection.number = val;
                }
                break;
            }
            // Every mode other than 0 to 2 lands here. Like the other cases, it writes the
            // included layout's text into number.
            default: {
                CommentActionBaseBinding b = (ConnectionDetailsBinding) target;
                // Two-way: field → fragment
                String val = b.commentLayout.mInputText;
                ModemSettingsFragment connection = b.data;
                if (connection != null) {
                    connection.number = val;
                }
                break;
            }
        }
    }
}

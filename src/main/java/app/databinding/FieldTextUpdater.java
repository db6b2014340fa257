/*
 * Writes one field of ConnectionFormCompactBinding back into its model when that field's text
 * changes. The kind fixed at construction picks the field, and the text is read with
 * TextViewBindingAdapter.getTextString. While no model is bound, the text is dropped.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Copies one field's text back into the model. Kind 0 writes baudRateField to protocol; any other
 * kind writes passwordInput (the password) to deviceName.
 */
public final class FieldTextUpdater implements ChangeListener {

    public final int kind;
    public final ConnectionFormCompactBinding owner;

    public FieldTextUpdater(final ConnectionFormCompactBinding owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0: {
                final ConnectionFormBaseBinding owner = this.owner;
                final String text = TextViewBindingAdapter.getTextString(owner.baudRateField);
                final ModemSettingsFragment data = owner.data;
                // A null model means nothing is written, and the edit stays only in the view.
                if (data != null) {
                    data.protocol = text;
                }
                return;
            }
            default: {
                final ConnectionFormCompactBinding owner2 = this.owner;
                final String text2 = TextViewBindingAdapter.getTextString(owner2.passwordInput);
                final ModemSettingsFragment data2 = owner2.data;
                if (data2 != null) {
                    data2.deviceName = text2;
                }
                return;
            }
        }
    }
}

/*
 * Copies one form field's text into the bound ModemSettingsFragment each time the form reports a
 * change. The text is read when the event arrives, not cached. The kind given at construction also
 * fixes the binding class that target is cast to. A kind that does not match the target's class
 * throws ClassCastException inside onChanged. Any kind other than 10, 11 or 12 does nothing.
 */
package app.db.schema;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionDetailsBinding;
import app.databinding.ConnectionFormRadioModemBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Two-way text listener of the connection forms: kind picks the form (10 radio modem, 11 RS-485, 12
 * TCP) and the field whose text goes back into the model. With no model bound, the text is dropped.
 */
public final class EntryWatcher implements ChangeListener {
    public final int kind;
    /**
     * This must be the binding class that kind selects.
     */
    public final Object target;

    public EntryWatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 10: {
                final ConnectionFormRadioModemBinding binding = (ConnectionFormRadioModemBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    // Radio modem form: the modem address input becomes modemAddress.
                    data.modemAddress = TextViewBindingAdapter.getTextString(binding.modemAddressInput);
                }
                break;
            }
            case 11: {
                final ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    // Compact form: the parity field's text is stored as security.
                    data.security = TextViewBindingAdapter.getTextString(binding.parityField);
                }
                break;
            }
            case 12: {
                final ConnectionDetailsBinding binding = (ConnectionDetailsBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    // Connection details form: the port input's text is stored as comment.
                    data.comment = TextViewBindingAdapter.getTextString(binding.portInput);
                }
                break;
            }
        }
    }
}

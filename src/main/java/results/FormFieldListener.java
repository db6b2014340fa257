/*
 * Carries text edits from a connection form back into its model: on each change, onChanged casts
 * target to the binding class that kind names, reads one input's current text as a String and
 * assigns it to a field of that binding's ModemSettingsFragment. kind and target are fixed at
 * construction and must agree, since a target of another binding class makes the cast throw
 * ClassCastException. A kind outside 8 to 11 matches no case, so the change is ignored. Nothing is
 * checked here, so whatever the user typed, an empty string included, is stored as it is.
 */
package results;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionDetailsBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.ConnectionFormRadioModemBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Two-way text listener of the connection forms: kind picks the form (8 OID, 9 radio modem, 10
 * RS-485, 11 TCP) and the field whose text goes back into the model. With no model bound, the text
 * is dropped.
 */
public final class FormFieldListener implements ChangeListener {
    public final int kind;
    public final Object target;

    public FormFieldListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 8: {
                final ConnectionFormBinding binding = (ConnectionFormBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.recvAddress = TextViewBindingAdapter.getTextString(binding.commentField);
                }
                break;
            }
            case 9: {
                final ConnectionFormRadioModemBinding binding = (ConnectionFormRadioModemBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    // Cases 9 and 10 differ only in the binding class; both copy
                    // responseTimeoutInput into keyHex.
                    data.keyHex = TextViewBindingAdapter.getTextString(binding.responseTimeoutInput);
                }
                break;
            }
            case 10: {
                final ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.keyHex = TextViewBindingAdapter.getTextString(binding.responseTimeoutInput);
                }
                break;
            }
            case 11: {
                final ConnectionDetailsBinding binding = (ConnectionDetailsBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.pollTimeout = TextViewBindingAdapter.getTextString(binding.timeoutInput);
                }
                break;
            }
        }
    }
}

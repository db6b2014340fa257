package scheduling;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionDetailsBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Two-way text listener of the connection forms: kind picks the form (8 RS-485, 9 TCP) and the
 * field whose text goes back into the model. With no model bound, the text is dropped.
 */
public final class FormTextListener implements ChangeListener {
    public final int kind;
    public final Object target;

    public FormTextListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 8: {
                final ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.retryCount = TextViewBindingAdapter.getTextString(binding.retriesInput);
                }
                break;
            }
            case 9: {
                final ConnectionDetailsBinding binding = (ConnectionDetailsBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.recvAddress = TextViewBindingAdapter.getTextString(binding.meterAddressInput);
                }
                break;
            }
        }
    }
}

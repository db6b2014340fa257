package app.db.schema;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionFormRadioModemBinding;
import app.databinding.SingleFieldBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Two-way text listener of the connection forms: kind picks the form (10 radio modem, 11 terminal
 * radio modem) and the field whose text goes back into the model. With no model bound, the text is
 * dropped.
 */
public final class ValueWatcher implements ChangeListener {
    public final int kind;
    public final Object target;

    public ValueWatcher(final int kind, final Object target) {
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
                    data.name = TextViewBindingAdapter.getTextString(binding.deviceField);
                }
                break;
            }
            case 11: {
                final SingleFieldBinding binding = (SingleFieldBinding) target;
                final ModemSettingsFragment data = binding.connection;
                if (data != null) {
                    data.name = TextViewBindingAdapter.getTextString(binding.nameField);
                }
                break;
            }
        }
    }
}

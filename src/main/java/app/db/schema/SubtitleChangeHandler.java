package app.db.schema;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionFormBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Two-way text listener of the connection forms: kind picks the form (9 OID) and the field whose
 * text goes back into the model. With no model bound, the text is dropped.
 */
public final class SubtitleChangeHandler implements ChangeListener {
    public final int kind;
    public final Object target;

    public SubtitleChangeHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 9: {
                final ConnectionFormBinding binding = (ConnectionFormBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.deviceName = TextViewBindingAdapter.getTextString(binding.portField);
                }
                break;
            }
        }
    }
}

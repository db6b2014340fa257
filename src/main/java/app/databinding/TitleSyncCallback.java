package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Mode 0 copies extraInput text (password) into deviceName. Any other mode copies pathInput2
 * text (re-requests) into retryCount.
 */
public final class TitleSyncCallback implements ChangeListener {

    public final int mode;

    public final ConnectionFormRadioModemBinding owner;

    public TitleSyncCallback(ConnectionFormRadioModemBinding owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // Two-way: extraInput (password) → data
                String str = TextViewBindingAdapter.getTextString(owner.extraInput);
                ModemSettingsFragment data = owner.data;
                // With no fragment bound, the edit is dropped.
                if (data != null) {
                    data.deviceName = str;
                }
                break;
            }
            default: {
                // Two-way: pathInput2 (re-requests) → data
                String str = TextViewBindingAdapter.getTextString(owner.pathInput2);
                ModemSettingsFragment data = owner.data;
                if (data != null) {
                    data.retryCount = str;
                }
                break;
            }
        }
    }
}

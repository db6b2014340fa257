/*
 * Writes edits from one text field of a ConnectionFormRadioModemBinding back into the bound
 * ModemSettingsFragment each time onChanged runs, the field being chosen by a fixed mode.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Mode 0 copies passwordInput text (password) into deviceName. Any other mode copies retriesInput
 * text (re-requests) into retryCount.
 */
public final class TitleSyncCallback implements ChangeListener {

    public final int mode;

    public final ConnectionFormRadioModemBinding owner;

    /**
     * Any mode other than 0 selects the retries field.
     */
    public TitleSyncCallback(ConnectionFormRadioModemBinding owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // Two-way: passwordInput (password) → data
                String str = TextViewBindingAdapter.getTextString(owner.passwordInput);
                ModemSettingsFragment data = owner.data;
                // With no fragment bound, the edited text is dropped and stays only in the view.
                if (data != null) {
                    data.deviceName = str;
                }
                break;
            }
            default: {
                // Two-way: retriesInput (re-requests) → data
                String str = TextViewBindingAdapter.getTextString(owner.retriesInput);
                ModemSettingsFragment data = owner.data;
                if (data != null) {
                    data.retryCount = str;
                }
                break;
            }
        }
    }
}

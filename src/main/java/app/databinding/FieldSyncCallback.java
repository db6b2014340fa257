package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Mode 0 copies baudRateField text (baud rate) into protocol. Any other mode copies
 * meterAddressInput text into recvAddress.
 */
public final class FieldSyncCallback implements ChangeListener {

    public final int mode;

    public final ConnectionFormRadioModemBinding owner;

    public FieldSyncCallback(ConnectionFormRadioModemBinding owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // Two-way: baudRateField (baud rate) → data
                String str = TextViewBindingAdapter.getTextString(owner.baudRateField);
                ModemSettingsFragment data = owner.data;
                // With no fragment bound, the edit is dropped.
                if (data != null) {
                    data.protocol = str;
                }
                break;
            }
            default: {
                // Two-way: meterAddressInput (meter address) → data
                String str = TextViewBindingAdapter.getTextString(owner.meterAddressInput);
                ModemSettingsFragment data = owner.data;
                if (data != null) {
                    data.recvAddress = str;
                }
                break;
            }
        }
    }
}

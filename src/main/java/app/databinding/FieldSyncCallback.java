package app.databinding;

import app.accessibility.BindingAdapters;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Mode 0 copies passwordField text into slaveAddress. Any other mode copies pathInput text into
 * recvAddress.
 */
public final class FieldSyncCallback implements ChangeListener {

    public final int mode;

    public final ConnectionFormBinding2 owner;

    public FieldSyncCallback(ConnectionFormBinding2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // Two-way: passwordField → data
                String str = BindingAdapters.readText(owner.passwordField);
                ModemSettingsFragment data = owner.data;
                // With no fragment bound, the edit is dropped.
                if (data != null) {
                    data.slaveAddress = str;
                }
                break;
            }
            default: {
                // Two-way: pathInput → data
                String str = BindingAdapters.readText(owner.pathInput);
                ModemSettingsFragment data = owner.data;
                if (data != null) {
                    data.recvAddress = str;
                }
                break;
            }
        }
    }
}

package app.databinding;

import app.accessibility.BindingAdapters;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * Mode 0 copies timeoutInput text into deviceName. Any other mode copies passwordInput text into
 * retryCount.
 */
public final class TitleSyncCallback implements ChangeListener {

    public final int mode;

    public final ConnectionFormBinding2 owner;

    public TitleSyncCallback(ConnectionFormBinding2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (mode) {
            case 0: {
                // Two-way: timeoutInput → data
                String str = BindingAdapters.readText(owner.timeoutInput);
                ModemSettingsFragment data = owner.data;
                // With no fragment bound, the edit is dropped.
                if (data != null) {
                    data.deviceName = str;
                }
                break;
            }
            default: {
                // Two-way: passwordInput → data
                String str = BindingAdapters.readText(owner.passwordInput);
                ModemSettingsFragment data = owner.data;
                if (data != null) {
                    data.retryCount = str;
                }
                break;
            }
        }
    }
}

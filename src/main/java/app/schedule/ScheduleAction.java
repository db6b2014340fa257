package app.schedule;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ConnectionDetailsBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.device.ui.ModemSettingsFragment;
import binding.ChangeListener;

/**
 * What the month picker's OK and Cancel act on: kind 1 a TariffSchedulePresenter (tariff schedule), 13 an
 * EnergyArraysPresenter; for those it only holds its target. Kinds 7 (OID), 10 (RS-485) and 11
 * (TCP) are a connection form's two-way text listener: the field's text goes back into the model.
 */
public final class ScheduleAction implements ChangeListener {
    public final int kind;
    public final Object target;

    public ScheduleAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 7: {
                final ConnectionFormBinding binding = (ConnectionFormBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.name = TextViewBindingAdapter.getTextString(binding.dropdownField);
                }
                break;
            }
            case 10: {
                final ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.recvAddress = TextViewBindingAdapter.getTextString(binding.meterAddressInput);
                }
                break;
            }
            case 11: {
                final ConnectionDetailsBinding binding = (ConnectionDetailsBinding) target;
                final ModemSettingsFragment data = binding.data;
                if (data != null) {
                    data.deviceName = TextViewBindingAdapter.getTextString(binding.passwordInput);
                }
                break;
            }
        }
    }
}

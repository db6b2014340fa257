/*
 * Copies a switch's checked state into ModemSettingsFragment's static secureConnection field, so
 * one value is shared across the class rather than kept per form.
 */
package app.schedule;

import android.widget.CompoundButton;

import app.device.ui.ModemSettingsFragment;

/**
 * Kind 9: the OID form's alert-sequence switch sets the static flag.
 */
public final class ScheduleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ScheduleChangeListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // Kind, target and button are ignored, and unchecking writes false back.
        ModemSettingsFragment.secureConnection = checked;
    }
}

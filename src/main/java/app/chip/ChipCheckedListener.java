/*
 * Relays a chip's checked-state changes in a fixed order: first to the group controller held in
 * the chip's internal listener, then to the chip's own listener n, when each is set.
 */
package app.chip;

import B2.v_2;

import db.Holder;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        z1.f_2 internalListener = this.chip.o;
        if (internalListener != null) {
            v_2 controller = (v_2) ((Holder) internalListener).target;
            // Checking calls controller.e. Unchecking calls controller.i with controller.g.
            // controller.h runs only when that call returns true.
            boolean shouldNotify = isChecked
                ? controller.e(this.chip)
                : controller.i(this.chip, controller.g);
            if (shouldNotify) {
                controller.h();
            }
        }
        // The chip's own listener runs after the controller, whatever the controller returned.
        CompoundButton.OnCheckedChangeListener listener = this.chip.n;
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}

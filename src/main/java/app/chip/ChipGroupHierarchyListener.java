/*
 * Keeps a ChipGroup's controller m in step with its Chip children, then forwards every event to
 * originalListener when that is set. On add, a chip without an id gets a generated one and is
 * stored in controller.h under that id. If it is already checked it is passed to controller.e, and
 * it gets a Holder around the controller as its internal checked listener. On removal the internal
 * listener is cleared and the id is dropped from both h and i.
 */
package app.chip;

import B2.v_2;

import M.S_2;

import db.Holder;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener originalListener;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(android.view.View view, android.view.View view2) {
        // Only Chip views added directly to this group are tracked. Other views, and events from
        // other parents, just go on to originalListener.
        if (view == this.chipGroup && (view2 instanceof Chip)) {
            // -1 is View.NO_ID. An id is needed because controller.h and i are keyed by it.
            if (view2.getId() == -1) {
                WeakHashMap viewMap = S_2.a;
                view2.setId(View.generateViewId());
            }
            v_2 controller = this.chipGroup.m;
            Chip chip = (Chip) view2;
            ((HashMap) controller.h).put(chip.getId(), chip);
            if (chip.isChecked()) {
                controller.e(chip);
            }
            // ChipCheckedListener unwraps this Holder's target to reach the same controller on
            // each checked change.
            chip.setInternalOnCheckedChangeListener(new Holder(15, controller));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(view, view2);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(android.view.View view, android.view.View view2) {
        if (view == this.chipGroup && (view2 instanceof Chip)) {
            v_2 controller = this.chipGroup.m;
            Chip chip = (Chip) view2;
            // The listener is cleared first, so a removed chip no longer reports checked changes
            // to the controller.
            chip.setInternalOnCheckedChangeListener(null);
            ((HashMap) controller.h).remove(Integer.valueOf(chip.getId()));
            ((HashSet) controller.i).remove(chip.getId());
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, view2);
        }
    }
}

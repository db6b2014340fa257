package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Follows the monitor's history sheet: its state sets expanded and the measure button, and its
 * slide fades the sheet's header in.
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ResultScreen owner;

    public SheetCallback(ResultScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
            owner.expanded = newState == BottomSheetBehavior.STATE_EXPANDED;
            owner.layoutHeader.setAlpha(owner.expanded ? 1 : 0);
            owner.updateButton(owner.actionButton, owner.expanded);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        owner.layoutHeader.setAlpha(Math.max(0, slideOffset));
    }
}

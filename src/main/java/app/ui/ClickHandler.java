/*
 * Click listener whose kind picks an action on its owning ResultScreen: kind 0 drives the action
 * button, and any other kind toggles the bottom sheet. Kind 0 does one of three things. It clears
 * the selection and collapses an expanded sheet, or it adds the loaded data to the selection while
 * busy, or it starts loading. It then refreshes the button, history list and progress from the
 * owner's shared fields.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import ru.quaririx.monitor.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

/**
 * Handles click events for {@link ResultScreen}.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final ResultScreen owner;

    public ClickHandler(ResultScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                final var screen = owner;
                var button = screen.actionButton;
                var isExpanded = screen.expanded;
                var selected = screen.selectedList;
                // While the sheet is expanded the button is labelled dismiss by updateButton, so a
                // click empties the selection and collapses the sheet.
                if (isExpanded) {
                    selected.clear();
                    screen.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (screen.busy) {
                    // The selection is capped at maxItems; at the cap a short toast is shown and
                    // nothing is added.
                    if (selected.size() < screen.maxItems) {
                        selected.add(screen.loadedData);
                    } else {
                        Toast.makeText(screen.activity, R.string.too_much, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    screen.busy = true;
                    screen.loadData(true);
                }
                screen.updateButton(button, screen.expanded);
                screen.progressAdapter.refresh();
                screen.updateProgress();
            }

            default -> {
                final var screen2 = owner;
                // The owner's expanded flag, not a state read from the sheet, decides whether the
                // sheet collapses or expands.
                if (screen2.expanded) {
                    screen2.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    screen2.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }
}

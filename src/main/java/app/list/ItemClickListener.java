/*
 * A tap hands the entry's DataSource to the ResultScreen, which shows it, and then collapses the
 * screen's bottom sheet.
 */
package app.list;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.EntryViewHolder;
import app.phase.DataSource;
import app.ui.ResultScreen;

/**
 * Kind 1: a tap on a saved reading stops the polling and shows that reading in the table.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final EntryViewHolder holder;
    public final ResultScreen screen;
    public final DataSource model;
    public final int kind;

    public ItemClickListener(EntryViewHolder holder, ResultScreen screen, DataSource model, int kind) {
        this.holder = holder;
        this.screen = screen;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The busy flag and loadedData are set before onResult runs, so the screen's fields
        // already name this entry when the result is shown.
        screen.busy = false;
        screen.loadedData = model;
        screen.onResult(model);
        screen.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}

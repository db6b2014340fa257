package main;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui2.MainFragment;
import records.CommandRecord;

/**
 * The app's name for app.ui2.ActionClickListener, a button of a saved connection's action sheet;
 * that class is final, so this hands each click to one.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final app.ui2.ActionClickListener listener;

    public ActionClickListener(MainFragment owner, CommandRecord entity, BottomSheetDialog dialog, int kind) {
        this.listener = new app.ui2.ActionClickListener(owner, entity, dialog, kind);
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}

package screens;

import android.view.View;

import app.ui.history.SettingsHost;
import records.CommandRecord;
import ui.screens.ActionClickListener;

/**
 * The app's name for the click on a saved connection's row: ui.screens.ActionClickListener's
 * (SettingsHost, CommandRecord) case, which is final, so this hands each click to one.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ActionClickListener listener;

    public ItemClickListener(SettingsHost host, CommandRecord record) {
        this.listener = new ActionClickListener(host, record);
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}

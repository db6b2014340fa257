package screens;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import ui.screens.ActionClickListener;
import ui.screens.ActivityScreen;

/** The notes field's end-icon click under the app's name: ui.screens.ActionClickListener's kind 0. */
public final class EndIconClickListener implements View.OnClickListener {
    private final ActionClickListener listener;

    public EndIconClickListener(ActivityScreen owner, TextInputEditText target) {
        this.listener = new ActionClickListener(owner, target);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}

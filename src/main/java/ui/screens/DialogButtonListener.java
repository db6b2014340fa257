/*
 * Runs one of a DialogConfig's actions when a dialog button is clicked: mode 0 runs onPositive and
 * any other mode runs onNegative. The button id passed in is not read.
 */
package ui.screens;

import android.content.DialogInterface;

import dialogs.DialogConfig;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DialogConfig actions;


    public DialogButtonListener(final DialogConfig actions, final int mode) {
        this.mode = mode;
        this.actions = actions;
    }

    @Override
    public void onClick(final DialogInterface adapter, final int id) {
        switch (mode) {
            case 0 -> actions.onPositive.run();
            default -> actions.onNegative.run();
        }
    }
}

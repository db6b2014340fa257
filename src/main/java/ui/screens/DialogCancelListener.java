package ui.screens;

import android.content.DialogInterface;

import dialogs.DialogConfig;

import android.app.Activity;

/**
 * The type of target depends on mode: 0 needs a DialogConfig, anything else the Activity to finish. A
 * mismatch throws ClassCastException.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int mode;
    public final Object target;

    public DialogCancelListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCancel(final DialogInterface adapter) {
        switch (mode) {
            case 0 -> ((DialogConfig)target).onNegative.run();
            default -> ((Activity)target).finish();
        }
    }
}

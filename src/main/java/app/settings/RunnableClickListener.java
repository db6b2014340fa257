/*
 * Dialog button listener that runs a stored Runnable on click, with the mode given at construction
 * deciding whether the dialog is also cancelled afterwards.
 */
package app.settings;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.mode = i;
        this.action = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Modes 1, 3 and 4 run the action and then cancel the dialog. Modes 0, 2 and any other
        // value only run it. The clicked button index is never read.
        switch (this.mode) {
            case 0:
                this.action.run();
                return;
            case 1:
                this.action.run();
                dialogInterface.cancel();
                return;
            case 2:
                this.action.run();
                return;
            case 3:
                this.action.run();
                dialogInterface.cancel();
                return;
            case 4:
                this.action.run();
                dialogInterface.cancel();
                return;
            default:
                this.action.run();
                return;
        }
    }
}

/*
 * Closes the dialog on a button press whatever the kind; which picks among cases that all call
 * dismiss(), and the button id given to onClick is ignored.
 */
package app.settings;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int which;

    public DialogDismissListener(int which) {
        this.which = which;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int dialogId) {
        switch(this.which) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
        }
        // Any value outside 0 to 3 also dismisses.
        dialog.dismiss();
    }
}

package prompt;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog (kind 7: the load profile's number dialog). */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ConfirmListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default:
                dialog.dismiss();
                break;
        }
    }
}

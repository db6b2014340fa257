package app.device;

import android.content.DialogInterface;

/**
 * Kind 0 refreshes without auto-scheduling, and any other kind refreshes with it. The clicked
 * button index is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MonthsFragment fragment;

    public DialogClickListener(MonthsFragment monthsFragment, int i) {
        this.kind = i;
        this.fragment = monthsFragment;
    }

    public final int kind;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MonthsFragment.refreshMonths(this.fragment, false);
                return;
            default:
                MonthsFragment.refreshMonths(this.fragment, true);
                return;
        }
    }
}

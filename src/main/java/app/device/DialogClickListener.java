/*
 * Dialog button handler that restarts the month refresh on the presenter it holds, passing false
 * for kind 0 and true for every other kind.
 */
package app.device;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TariffSchedulePresenter fragment;

    public DialogClickListener(TariffSchedulePresenter monthsFragment, int i) {
        this.kind = i;
        this.fragment = monthsFragment;
    }

    public final int kind;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                TariffSchedulePresenter.refreshMonths(this.fragment, false);
                return;
            // Any kind other than 0, not only 1, takes this branch.
            default:
                TariffSchedulePresenter.refreshMonths(this.fragment, true);
                return;
        }
    }
}

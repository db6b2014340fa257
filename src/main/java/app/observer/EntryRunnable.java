/*
 * Runs a deferred step chosen by kind; any kind other than 3 does nothing.
 */
package app.observer;

import app.device.TariffSchedulePresenter;
import app.tariff.TariffEntry;

/**
 * Retry after the password dialog; kind 3 writes the tariff template again under the progress
 * dialog.
 */
public final class EntryRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object entry;

    public EntryRunnable(Object owner, int kind, Object entry) {
        this.owner = owner;
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // owner must be a TariffSchedulePresenter and entry a TariffEntry, or the casts
                // throw ClassCastException; the entry is passed on before the loading dialog is
                // shown.
                TariffSchedulePresenter fragment = (TariffSchedulePresenter) this.owner;
                fragment.updateItem((TariffEntry) this.entry);
                fragment.showLoadingDialog();
                return;
            }
        }
    }
}

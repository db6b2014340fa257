/*
 * Runnable that starts the presenter's month refresh, passing a flag fixed at construction.
 */
package app.device;

public final class ToggleRunnable implements Runnable {
    public final boolean show;
    public final TariffSchedulePresenter fragment;

    public ToggleRunnable(TariffSchedulePresenter monthsFragment, boolean z) {
        this.fragment = monthsFragment;
        this.show = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TariffSchedulePresenter.refreshMonths(this.fragment, this.show);
    }
}

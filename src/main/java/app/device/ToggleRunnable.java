package app.device;

/**
 * Defers refreshMonths with a flag fixed at construction.
 */
public final class ToggleRunnable implements Runnable {
    public final boolean show;
    public final MonthsFragment fragment;

    public ToggleRunnable(MonthsFragment monthsFragment, boolean z) {
        this.fragment = monthsFragment;
        this.show = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MonthsFragment.refreshMonths(this.fragment, this.show);
    }
}

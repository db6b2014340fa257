/*
 * Runnable with two behaviours for ReportFragment: kind 0 restarts the event log load, and any
 * other kind switches the shimmer off. ReportResultConsumer passes one of each to its dialog after
 * a read error.
 */
package app.ui.report;

import ui.screens.BaseScreen;

public final class DataLoadRunnable implements Runnable {
    public final int kind;
    public final ReportFragment owner;

    public DataLoadRunnable(ReportFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                owner.loadData();
                break;
            }

            default: {
                BaseScreen.setShimmerActive(false, owner.shimmerLayout);
                break;
            }
        }
    }
}

/*
 * Runnable handed to retry and cancel dialogs: kinds 0, 2 and 4 re-run loadEnergy, kind 1 re-runs
 * loadYears, and kind 3 and any other kind hide the shimmer. Kind 1 reruns only the second stage,
 * so currentData from the earlier read is reused.
 */
package app.energy;

public final class ReloadRunnable implements Runnable {
    public final int kind;
    public final EnergyArraysPresenter presenter;

    public ReloadRunnable(EnergyArraysPresenter energyArraysPresenter, int i) {
        this.kind = i;
        this.presenter = energyArraysPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.presenter.loadEnergy();
                return;
            case 1:
                this.presenter.loadYears();
                return;
            case 2:
                this.presenter.loadEnergy();
                return;
            case 3:
                this.presenter.shimmerLayout.hideShimmer();
                return;
            case 4:
                this.presenter.loadEnergy();
                return;
            default:
                this.presenter.shimmerLayout.hideShimmer();

                return;
        }
    }
}

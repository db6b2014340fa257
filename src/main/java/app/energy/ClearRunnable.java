/*
 * Rx Action that disposes the presenter's MeterReader for either kind; it reads the repository
 * field when it runs, so it releases whichever reader the presenter holds at that moment.
 */
package app.energy;

import io.reactivex.rxjava3.functions.Action;

public final class ClearRunnable implements Action {
    public final int kind;
    public final EnergyArraysPresenter presenter;

    public ClearRunnable(EnergyArraysPresenter energyArraysPresenter, int i) {
        this.kind = i;
        this.presenter = energyArraysPresenter;
    }

    @Override // Action
    public final void run() {
        switch (this.kind) {
            case 0:
                this.presenter.repository.dispose();
                return;
            default:
                this.presenter.repository.dispose();
                return;
        }
    }
}

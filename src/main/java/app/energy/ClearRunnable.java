package app.energy;

import app.callback.ThrowingAction;

/**
 * Final action of both load chains. Both kinds dispose the current repository.
 */
public final class ClearRunnable implements ThrowingAction {
    public final int kind;
    public final EnergyArraysPresenter presenter;

    public ClearRunnable(EnergyArraysPresenter energyArraysPresenter, int i) {
        this.kind = i;
        this.presenter = energyArraysPresenter;
    }

    @Override // app.callback.ThrowingAction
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

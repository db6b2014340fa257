/*
 * Runs as the doFinally step of each SeasonalTimePresenter request, so the repository is refreshed
 * whether the request succeeded or failed.
 */
package app.settings;

import io.reactivex.rxjava3.functions.Action;

/**
 * Every kind runs the same refresh; kind does not change behaviour.
 */
public final class RequestEndAction implements Action {
    public final int kind;
    public final SeasonalTimePresenter owner;

    public RequestEndAction(SeasonalTimePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // Action
    public final void run() {
        // Kind 3, which loadData passes, matches no case and reaches the same refresh after the
        // switch.
        switch(this.kind) {
            case 0: {
                // owner.repository is read when the action runs, so a repository that handleResult
                // replaced is the one refreshed.
                this.owner.repository.refresh();
                return;
            }
            case 1: {
                this.owner.repository.refresh();
                return;
            }
            case 2: {
                this.owner.repository.refresh();
                return;
            }
        }

        this.owner.repository.refresh();
    }
}

/*
 * Runs one of several UI steps on a SeasonalTimePresenter, picked by the kind fixed at
 * construction. Dialogs and result handlers hold these objects and run them later as their
 * confirm, retry or cancel step. Kind 0 reloads and kind 5 toggles the season. Kinds 1 to 4 and 6
 * to 9 wind down after a request: they stop the shimmer and re-enable refresh. Kind 10 and any
 * other value lock the screen before calling into the presenter. Presenter fields are read when
 * run() executes, not when the object is built.
 */
package app.settings;

import android.view.View;

import ui.screens.BaseScreen;

/**
 * UI step keyed by kind, used as the confirm, retry or cancel action around requests made by
 * SeasonalTimePresenter.
 */
public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 10 have their own case, and any other value
     * (SeasonClickHandler passes 11) takes the path at the end.
     */
    public final int kind;
    public final SeasonalTimePresenter owner;

    public DeferredAction(SeasonalTimePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.owner.loadData();
                return;
            }
            case 1: {
                // Kinds 1 and 2 keep all four cards disabled and give back only the refresh view;
                // they are the cancel step beside a kind 0 reload, so the user can only try again
                // through refresh.
                View[] views = new View[]{this.owner.activity.findViewById(R.id.refresh)};
                BaseScreen.setLayoutsEnabled(false, this.owner.firstCard, this.owner.secondCard, this.owner.thirdCard, this.owner.fourthCard);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, views);
                return;
            }
            case 2: {
                View[] views = new View[]{this.owner.activity.findViewById(R.id.refresh)};
                BaseScreen.setLayoutsEnabled(false, this.owner.firstCard, this.owner.secondCard, this.owner.thirdCard, this.owner.fourthCard);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, views);
                return;
            }
            case 3: {
                // Kinds 3, 4 and 6 to 9 enable every card, stop the shimmer and enable refresh;
                // the write result handlers use them as the cancel step to restore the screen.
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 4: {
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 5: {
                this.owner.toggleSeason();
                return;
            }
            case 6: {
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 7: {
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 8: {
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 9: {
                BaseScreen.setLayoutsEnabled(true, this.owner.cards);
                BaseScreen.setShimmerActive(false, this.owner.shimmers);
                BaseScreen.setViewsEnabled(true, this.owner.activity.findViewById(R.id.refresh));
                return;
            }
            case 10: {
                View[] views = new View[]{this.owner.activity.findViewById(R.id.refresh)};
                // Cards and refresh are disabled and the shimmer started before toggleSeason, so
                // nothing on the screen can be pressed until a later step re-enables it.
                BaseScreen.setLayoutsEnabled(false, this.owner.cards);
                BaseScreen.setShimmerActive(true, this.owner.shimmers);
                BaseScreen.setViewsEnabled(false, views);
                this.owner.toggleSeason();
                return;
            }
        }

        View[] views = new View[]{this.owner.activity.findViewById(R.id.refresh)};
        BaseScreen.setLayoutsEnabled(false, this.owner.cards);
        BaseScreen.setShimmerActive(true, this.owner.shimmers);
        BaseScreen.setViewsEnabled(false, views);
        // Flips the current enabled flag: TRUE sends false and FALSE sends true, while a null flag
        // sends false.
        Boolean enabled = this.owner.seasonState.enabled;
        boolean newState = enabled != null ? !enabled.booleanValue() : false;
        this.owner.setScheduleEnabled(newState);
    }
}

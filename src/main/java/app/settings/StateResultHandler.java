/*
 * Consumes the results of the presenter's seasonal-state requests by kind. Kind 2 receives a
 * loaded value: a SeasonState is copied into the presenter's summaries and icons, and the screen
 * is unlocked. A ResponseStatus goes to handleResult with reload and cancel steps. Kind 0 takes a
 * write result and kind 1 that write's Throwable, both retrying through DeferredAction kind 5. Any
 * other kind takes the Throwable of a failed load and offers a reload.
 */
package app.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.device.SeasonState;
import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import app.device3.Season;
import util.Constants;
import io.reactivex.rxjava3.functions.Consumer;

public final class StateResultHandler implements Consumer<Object> {
    public final int kind;
    public final SeasonalTimePresenter owner;

    public StateResultHandler(SeasonalTimePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // Consumer
    public final void accept(Object result) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                // Only Boolean true counts as success; a value that is neither true nor a
                // ResponseStatus is ignored.
                if (result.equals(true)) {
                     Toast.makeText(presenter.activity, presenter.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                     presenter.loadData();
                }
                if (result instanceof ResponseStatus) {
                    presenter.handleResult(result, new DeferredAction(presenter, 5), new DeferredAction(presenter, 6), presenter.activity);
                }
                return;
            }
            case 1: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                BaseScreen.initLogger();
                presenter.showRetryDialog(((Throwable)result).getMessage(), new DeferredAction(presenter, 5), new DeferredAction(presenter, 7), presenter.activity);
                return;
            }
            case 2: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                if (result instanceof SeasonState) {
                    SeasonState info = (SeasonState)result;
                    presenter.seasonState = info;
                    Season season = info.season;
                    // A null season throws here, after seasonState has already been replaced.
                    presenter.firstSummary = season.label;
                    Resources resources = presenter.resources;
                    presenter.firstIconOff = resources.getDrawable(season.iconRes);
                    Boolean enabled = presenter.seasonState.enabled;
                    // A null enabled flag leaves the second summary and its icon as they were.
                    if (enabled != null) {
                        presenter.secondSummary = resources.getString(enabled.booleanValue() ? R.string.season_auto_allowed : R.string.season_auto_forbidden);
                        int iconRes = presenter.seasonState.enabled.booleanValue() ? R.drawable.ic_season_auto_on : R.drawable.ic_season_auto_off;
                        Drawable icon = resources.getDrawable(iconRes);
                        presenter.secondIconOff = icon;
                    }
                    presenter.thirdSummary = Constants.formatDate(presenter.seasonState.startDate);
                    presenter.fourthSummary = Constants.formatDate(presenter.seasonState.endDate);
                    // All cards are enabled first and the first card is disabled again when the
                    // flag is TRUE; with FALSE or null it stays usable.
                    BaseScreen.setLayoutsEnabled(true, presenter.cards);
                    Boolean scheduleEnabled = presenter.seasonState.enabled;
                    if (scheduleEnabled != null && scheduleEnabled.booleanValue()) {
                        BaseScreen.setLayoutsEnabled(false, presenter.firstCard);
                    }
                    BaseScreen.setViewsEnabled(true, presenter.activity.findViewById(R.id.refresh));
                    BaseScreen.setShimmerActive(false, presenter.shimmers);
                    // The presenter goes to the binding only after every summary and icon above is
                    // set.
                    presenter.binding.setItemData(presenter);
                }
                if (result instanceof ResponseStatus) {
                    presenter.handleResult(result, new DeferredAction(presenter, 0), new DeferredAction(presenter, 1), presenter.activity);
                    // Stops the shimmer here because the SeasonState branch, which normally does
                    // it, was not taken.
                    BaseScreen.setShimmerActive(false, presenter.shimmers);
                }
                return;
            }
        }

        SeasonalTimePresenter presenter = this.owner;
        presenter.getClass();
        // Error path of a load: retry reloads through kind 0, cancel keeps the cards locked
        // through kind 2, and the shimmer stops once the dialog is requested.
        BaseScreen.initLogger();
        presenter.showRetryDialog(((Throwable)result).getMessage(), new DeferredAction(presenter, 0), new DeferredAction(presenter, 2), presenter.activity);
        BaseScreen.setShimmerActive(false, presenter.shimmers);
    }
}

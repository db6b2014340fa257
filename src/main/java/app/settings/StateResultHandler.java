package app.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.device.SeasonState;
import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import app.device3.Season;
import util.Constants;

/**
 * Kinds 0 and 1 handle season toggle results. Kind 2 and the default handle loading the device
 * info.
 */
public final class StateResultHandler implements v2.b_2 {
    public final int kind;
    public final SeasonalTimePresenter owner;

    public StateResultHandler(SeasonalTimePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // v2.b_2
    public final void accept(Object result) {
        androidx.appcompat.app.AppCompatActivity hostActivity;
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter fragment = this.owner;
                fragment.getClass();
                // A result matching neither check is ignored.
                if (result.equals(true)) {
                     Toast.makeText(fragment.activity, fragment.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                     fragment.loadData();
                }
                if (result instanceof ResponseStatus) {
                    // Retry toggles again through DeferredAction 5 without setting the busy state;
                    // cancel 6 re-enables the cards.
                    fragment.handleResult(result, new DeferredAction(fragment, 5), new DeferredAction(fragment, 6), fragment.activity);
                }
                return;
            }
            case 1: {
                SeasonalTimePresenter fragment = this.owner;
                fragment.getClass();
                BaseScreen.initLogger();
                // Error on toggle: retry uses DeferredAction 5, cancel uses DeferredAction 7.
                fragment.showRetryDialog(((Throwable)result).getMessage(), new DeferredAction(fragment, 5), new DeferredAction(fragment, 7), fragment.activity);
                return;
            }
            case 2: {
                SeasonalTimePresenter fragment = this.owner;
                fragment.getClass();
                androidx.appcompat.app.AppCompatActivity activity = fragment.activity;
                if (result instanceof SeasonState) {
                    SeasonState info = (SeasonState)result;
                    fragment.seasonState = info;
                    Season season = info.season;
                    // A null season throws here, after seasonState has already been replaced.
                    fragment.firstSummary = season.label;
                    Resources resources = fragment.resources;
                    fragment.firstIconOff = resources.getDrawable(season.iconRes);
                    Boolean enabled = fragment.seasonState.enabled;
                    // With a null flag, the second summary and icon keep their previous values.
                    if (enabled != null) {
                        fragment.secondSummary = resources.getString(enabled.booleanValue() ? R.string.season_auto_allowed : R.string.season_auto_forbidden);
                        int iconRes = fragment.seasonState.enabled.booleanValue() ? R.drawable.ic_season_auto_on : R.drawable.ic_season_auto_off;
                        Drawable icon = resources.getDrawable(iconRes);
                        fragment.secondIconOff = icon;
                    }
                    fragment.thirdSummary = Constants.formatDate(fragment.seasonState.startDate);
                    fragment.fourthSummary = Constants.formatDate(fragment.seasonState.endDate);
                    // Enable all cards first, then disable the first card when the flag is true.
                    // Reversing the order would leave the first card enabled.
                    BaseScreen.setLayoutsEnabled(true, fragment.cards);
                    Boolean scheduleEnabled = fragment.seasonState.enabled;
                    if (scheduleEnabled != null && scheduleEnabled.booleanValue()) {
                        BaseScreen.setLayoutsEnabled(false, fragment.firstCard);
                    }
                    BaseScreen.setViewsEnabled(true, fragment.activity.findViewById(R.id.refresh));
                    BaseScreen.setShimmerActive(false, fragment.shimmers);
                    // Bind last so the view reads every field set above.
                    fragment.binding.setItemData(fragment);
                }
                if (result instanceof ResponseStatus) {
                    hostActivity = activity;
                    // Retry reloads; cancel keeps the cards disabled. The shimmer is stopped after
                    // the dialog is requested.
                    fragment.handleResult(result, new DeferredAction(fragment, 0), new DeferredAction(fragment, 1), hostActivity);
                    BaseScreen.setShimmerActive(false, fragment.shimmers);
                }
                return;
            }
        }

        SeasonalTimePresenter fragment = this.owner;
        fragment.getClass();
        BaseScreen.initLogger();
        // Load error: retry reloads and cancel keeps the cards disabled. The shimmer stops after
        // the retry dialog is requested.
        fragment.showRetryDialog(((Throwable)result).getMessage(), new DeferredAction(fragment, 0), new DeferredAction(fragment, 2), fragment.activity);
        BaseScreen.setShimmerActive(false, fragment.shimmers);
    }
}

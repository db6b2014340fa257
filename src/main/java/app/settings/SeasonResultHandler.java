package app.settings;

import android.widget.Toast;

import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import app.device3.Season;

/**
 * Handles the result of applying a season. Kind 0 gets the response; any other kind gets a
 * Throwable.
 */
public final class SeasonResultHandler implements v2.b_2 {
    public final int kind;
    public final SeasonalTimePresenter owner;
    public final Season season;

    public SeasonResultHandler(SeasonalTimePresenter owner, Season season, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.season = season;
    }

    @Override  // v2.b_2
    public final void accept(Object result) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter fragment = this.owner;
                fragment.getClass();
                if (result.equals(true)) {
                    Toast.makeText(fragment.activity, fragment.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                    fragment.loadData();
                }
                if (result instanceof ResponseStatus) {
                    // Retry reapplies the same season; cancel uses DeferredAction 8 to leave the
                    // busy state.
                    fragment.handleResult(result, new SeasonRunnable(fragment, this.season, 1), new DeferredAction(fragment, 8), fragment.activity);
                }
                return;
            }
        }
        SeasonalTimePresenter fragment = this.owner;
        fragment.getClass();
        BaseScreen.initLogger();
        // The result must be a Throwable here. Retry reapplies the same season; cancel uses
        // DeferredAction 3.
        fragment.showRetryDialog(((Throwable)result).getMessage(), new SeasonRunnable(fragment, this.season, 0), new DeferredAction(fragment, 3), fragment.activity);
    }
}

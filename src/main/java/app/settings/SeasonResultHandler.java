/*
 * Handles the outcome of a request that applies a stored Season. Kind 0 receives the emitted
 * value, and any other kind receives the Throwable from the error path. Both offer retry through a
 * SeasonRunnable for the same season. On cancel they restore the screen through DeferredAction
 * kind 8 or kind 3.
 */
package app.settings;

import android.widget.Toast;

import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import app.device3.Season;
import io.reactivex.rxjava3.functions.Consumer;

public final class SeasonResultHandler implements Consumer<Object> {
    public final int kind;
    public final SeasonalTimePresenter owner;
    public final Season season;

    public SeasonResultHandler(SeasonalTimePresenter owner, Season season, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.season = season;
    }

    @Override  // Consumer
    public final void accept(Object result) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                // Boolean true counts as written: a toast is shown and the data reloaded; a
                // ResponseStatus goes to handleResult, and any other value is ignored.
                if (result.equals(true)) {
                    Toast.makeText(presenter.activity, presenter.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                    presenter.loadData();
                }
                if (result instanceof ResponseStatus) {
                    presenter.handleResult(result, new SeasonRunnable(presenter, this.season, 1), new DeferredAction(presenter, 8), presenter.activity);
                }
                return;
            }
        }
        SeasonalTimePresenter presenter = this.owner;
        presenter.getClass();
        BaseScreen.initLogger();
        presenter.showRetryDialog(((Throwable)result).getMessage(), new SeasonRunnable(presenter, this.season, 0), new DeferredAction(presenter, 3), presenter.activity);
    }
}

/*
 * Handles the outcome of a request that set the enabled flag to the stored value. Kind 0 receives
 * the emitted value, and any other kind receives the Throwable. Retry goes through a FlagRunnable
 * that resends the same boolean. Cancel restores the screen through DeferredAction kind 9 or kind
 * 4.
 */
package app.settings;

import android.widget.Toast;

import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;
import io.reactivex.rxjava3.functions.Consumer;

public final class ToastResultHandler implements Consumer<Object> {
    public final int kind;
    public final boolean enabled;
    public final SeasonalTimePresenter owner;

    public ToastResultHandler(SeasonalTimePresenter owner, boolean enabled, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override // Consumer
    public final void accept(Object result) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter presenter = this.owner;
                presenter.getClass();
                // True shows a toast and reloads; a ResponseStatus is passed on, and other values
                // are ignored.
                if (result.equals(true)) {
                    Toast.makeText(presenter.activity, presenter.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                    presenter.loadData();
                }
                if (result instanceof ResponseStatus) {
                    presenter.handleResult(result, new FlagRunnable(presenter, this.enabled, 1), new DeferredAction(presenter, 9), presenter.activity);
                }
                return;
            }
        }
        SeasonalTimePresenter presenter = this.owner;
        presenter.getClass();
        BaseScreen.initLogger();
        presenter.showRetryDialog(((Throwable)result).getMessage(), new FlagRunnable(presenter, this.enabled, 0), new DeferredAction(presenter, 4), presenter.activity);
    }
}

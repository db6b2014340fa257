package app.settings;

import android.widget.Toast;

import app.modem.protocol.ResponseStatus;
import ui.screens.BaseScreen;

/**
 * Handles the result of a schedule flag write. Kind 0 gets the response; any other kind gets a
 * Throwable.
 */
public final class ToastResultHandler implements v2.b_2 {
    public final int kind;
    public final boolean enabled;
    public final SeasonalTimePresenter owner;

    public ToastResultHandler(SeasonalTimePresenter owner, boolean enabled, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override // v2.b_2
    public final void accept(Object result) {
        switch(this.kind) {
            case 0: {
                SeasonalTimePresenter fragment = this.owner;
                fragment.getClass();
                // Both checks run. A result that is neither true nor a ResponseStatus is ignored,
                // and a null result throws.
                if (result.equals(true)) {
                    Toast.makeText(fragment.activity, fragment.activity.getString(R.string.data_written), Toast.LENGTH_SHORT).show();
                    fragment.loadData();
                }
                if (result instanceof ResponseStatus) {
                    // Retry resends the same flag; cancel uses DeferredAction 9 to leave the busy
                    // state.
                    fragment.handleResult(result, new FlagRunnable(fragment, this.enabled, 1), new DeferredAction(fragment, 9), fragment.activity);
                }
                return;
            }
        }
        SeasonalTimePresenter fragment = this.owner;
        fragment.getClass();
        BaseScreen.initLogger();
        // The result must be a Throwable here, else ClassCastException is thrown.
        fragment.showRetryDialog(((Throwable)result).getMessage(), new FlagRunnable(fragment, this.enabled, 0), new DeferredAction(fragment, 4), fragment.activity);
    }
}

/*
 * Consumer attached to ConnectTask chains. Kind 0 and the default handle a Throwable, and kind 1
 * handles a success value. The error kinds show the fragment's confirm dialog with the message, a
 * DefaultClickRetryTask as the retry (kind 3 for kind 0, kind 1 for the default) and an
 * ErrorHandlerListener with the matching number, and then free the sendNumber button. Kind 1 opens
 * DeviceOpportunitiesView on Boolean.TRUE and passes ResponseStatus values to handleResult.
 */
package app.device.ui;

import android.content.Intent;
import android.view.View;


import io.reactivex.rxjava3.functions.Consumer;
import app.modem.protocol.ResponseStatus;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import ui.screens.BaseScreen;

public final class ConnectResultHandler implements Consumer<Object> {
    public final int kind;
    public final ConnectTask owner;
    public final View view;

    public ConnectResultHandler(ConnectTask connectTask, View view, int i) {
        this.kind = i;
        this.owner = connectTask;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                ModemSettingsFragment modemSettingsFragment = this.owner.presenter;
                modemSettingsFragment.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment.showConfirmDialog(th.getMessage(), new DefaultClickRetryTask(this.owner, view, 3), new ErrorHandlerListener(3), view.getContext());
                modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
            case 1:
                this.owner.getClass();
                ModemSettingsFragment modemSettingsFragment2 = this.owner.presenter;
                // obj must be non-null, because equals is called on it.
                if (obj.equals(Boolean.TRUE)) {
                    view.getContext().startActivity(new Intent(view.getContext(), DeviceOpportunitiesView.class));
                    modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                    ModemSettingsFragment.showMessage(view.getContext());
                }
                // A TRUE result is not a ResponseStatus, so at most one of these two blocks runs.
                // Any other value skips both blocks and only frees the button.
                if (obj instanceof ResponseStatus) {
                    modemSettingsFragment2.handleResult(obj, new DefaultClickRetryTask(this.owner, view, 0), new ErrorHandlerListener(0), modemSettingsFragment2.activity);
                }
                // This runs even when the TRUE branch has already freed the button, so on success
                // setButtonBusy is called twice with false.
                modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
            default:
                Throwable th2 = (Throwable) obj;
                ModemSettingsFragment modemSettingsFragment3 = this.owner.presenter;
                modemSettingsFragment3.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment3.showConfirmDialog(th2.getMessage(), new DefaultClickRetryTask(this.owner, view, 1), new ErrorHandlerListener(1), view.getContext());
                modemSettingsFragment3.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}

/*
 * Handles the device info read started by the default kind of ConnectRunnable. A Boolean.TRUE
 * result opens DeviceOpportunitiesView, frees the button, shows the fragment's message and calls
 * readValue(3), and any other value goes to handleResult with CodeRunnable 18 and 19. Errors show
 * a confirm dialog whose retry is ConnectRetryRunnable kind 8 and whose other action is
 * CodeRunnable 20.
 */
package app.device.ui;

import android.content.Intent;
import android.view.View;


import io.reactivex.rxjava3.functions.Consumer;
import app.observer.ConnectRetryRunnable;
import app.device.CodeRunnable;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;
import ui.screens.BaseScreen;

public final class OpportunityHandler implements Consumer<Object> {
    public final int kind;
    public final ConnectRunnable owner;
    public final View view;

    public OpportunityHandler(ConnectRunnable connectRunnable, View view, int i) {
        this.kind = i;
        this.owner = connectRunnable;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.owner.getClass();
                // obj must be non-null, because equals is called on it.
                final boolean success = obj.equals(Boolean.TRUE);
                final ModemSettingsFragment modemSettingsFragment = this.owner.presenter;
                if (success) {
                    view.getContext().startActivity(new Intent(view.getContext(), DeviceOpportunitiesView.class));
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                    ModemSettingsFragment.showMessage(view.getContext());
                    modemSettingsFragment.readValue(3);
                } else {
                    modemSettingsFragment.handleResult(obj, new CodeRunnable(18), new CodeRunnable(19), modemSettingsFragment.activity);
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                ModemSettingsFragment modemSettingsFragment2 = this.owner.presenter;
                modemSettingsFragment2.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment2.showConfirmDialog(th.getMessage(), new ConnectRetryRunnable(this.owner, 8, view), new CodeRunnable(20), view.getContext());
                // The button is freed only after the dialog is shown, so the user sees the error
                // before the button becomes usable again.
                modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}

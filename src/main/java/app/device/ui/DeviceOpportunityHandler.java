/*
 * Handles the device info read started by ConnectRunnable kind 2. Kind 0 receives the result:
 * Boolean.TRUE opens DeviceOpportunitiesView, frees the sendNumber button, shows the fragment's
 * message and calls readValue(1), while any other value goes to handleResult with CodeRunnable 11
 * and 12. The default kind receives a Throwable and shows a confirm dialog whose retry is
 * ConnectRetryRunnable kind 7, built on the same runnable, with CodeRunnable 13 as the other
 * action.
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

public final class DeviceOpportunityHandler implements Consumer<Object> {
    public final int kind;
    public final ConnectRunnable fragment;
    public final View view;

    public DeviceOpportunityHandler(ConnectRunnable connectRunnable, View view, int i) {
        this.kind = i;
        this.fragment = connectRunnable;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.getClass();
                // obj must be non-null, because equals is called on it.
                final boolean success = obj.equals(Boolean.TRUE);
                final ModemSettingsFragment modemSettingsFragment = this.fragment.presenter;
                if (success) {
                    view.getContext().startActivity(new Intent(view.getContext(), DeviceOpportunitiesView.class));
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                    ModemSettingsFragment.showMessage(view.getContext());
                    modemSettingsFragment.readValue(1);
                } else {
                    // The button is freed after handleResult returns, on this non-TRUE path as on
                    // the success path.
                    modemSettingsFragment.handleResult(obj, new CodeRunnable(11), new CodeRunnable(12), modemSettingsFragment.activity);
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                ModemSettingsFragment modemSettingsFragment2 = this.fragment.presenter;
                modemSettingsFragment2.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment2.showConfirmDialog(th.getMessage(), new ConnectRetryRunnable(this.fragment, 7, view), new CodeRunnable(13), view.getContext());
                modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}

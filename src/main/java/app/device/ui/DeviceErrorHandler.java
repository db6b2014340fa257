/*
 * Error consumer for PinSubmitTask chains. Each kind shows the fragment's confirm dialog with the
 * throwable's message, a PinRetryTask retry and a CodeRunnable second action, and then frees the
 * sendNumber button. Kinds 0, 1 and the default map to retry kinds 2, 1 and 0 and to CodeRunnable
 * numbers 23, 29 and 26. Every PinRetryTask kind calls onSendClick on the same view.
 */
package app.device.ui;

import android.view.View;
import android.widget.Toast;


import io.reactivex.rxjava3.functions.Consumer;
import app.device.CodeRunnable;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class DeviceErrorHandler implements Consumer<Object> {
    public final int kind;
    public final PinSubmitTask owner;
    public final View view;

    public DeviceErrorHandler(PinSubmitTask pinSubmitTask, View view, int i) {
        this.kind = i;
        this.owner = pinSubmitTask;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // The cast comes before the switch, so non-Throwable input fails with ClassCastException
        // whatever the kind.
        Throwable th = (Throwable) obj;
        switch (this.kind) {
            case 0:
                ModemSettingsFragment modemSettingsFragment = this.owner.presenter;
                modemSettingsFragment.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment.showConfirmDialog(th.getMessage(), new PinRetryTask(this.owner, view, 2), new CodeRunnable(23), view.getContext());
                modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
            case 1:
                ModemSettingsFragment modemSettingsFragment2 = this.owner.presenter;
                modemSettingsFragment2.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment2.showConfirmDialog(th.getMessage(), new PinRetryTask(this.owner, view, 1), new CodeRunnable(29), view.getContext());
                // Kinds other than 0 also show the same message as a long toast.
                Toast.makeText(view.getContext(), th.getMessage(), Toast.LENGTH_LONG).show();
                modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
            default:
                ModemSettingsFragment modemSettingsFragment3 = this.owner.presenter;
                modemSettingsFragment3.getClass();
                BaseScreen.initLogger();
                modemSettingsFragment3.showConfirmDialog(th.getMessage(), new PinRetryTask(this.owner, view, 0), new CodeRunnable(26), view.getContext());
                Toast.makeText(view.getContext(), th.getMessage(), Toast.LENGTH_LONG).show();
                // The button is freed after the dialog and toast are shown, in the same order as
                // kind 1.
                modemSettingsFragment3.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}

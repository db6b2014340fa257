/*
 * Handles the reply of ConnectTask kind 0. Both kinds first dismiss the stored dialog. Kind 0
 * takes the result: Boolean.TRUE opens ConnectionFoundRadioModemView with the fragment's number as
 * the connection_comment extra, and ResponseStatus.STATE_03 goes to handleResult with a
 * SendRetryTask retry. Any other value shows an error dialog whose OK button resends through
 * DatePickerClickListener kind 0. The default kind treats the value as a Throwable and shows a
 * confirm dialog with its message.
 */
package app.device.ui;

import android.content.Intent;
import android.view.View;


import io.reactivex.rxjava3.functions.Consumer;
import app.device.CodeRunnable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;

import app.modem.protocol.ResponseStatus;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ui.screens.BaseScreen;

public final class ConnectionResultHandler implements Consumer<Object> {
    public final int kind;
    public final ConnectTask owner;
    public final AlertDialog dialog;
    public final View view;

    public ConnectionResultHandler(ConnectTask connectTask, AlertDialog dialogHost, View view, int i) {
        this.kind = i;
        this.owner = connectTask;
        this.dialog = dialogHost;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.owner.getClass();
                // Dismissing before branching closes the dialog on every outcome, including the
                // path that opens a new error dialog.
                this.dialog.dismiss();
                // obj must be non-null, because equals is called on it.
                final boolean success = obj.equals(Boolean.TRUE);
                final ModemSettingsFragment modemSettingsFragment = this.owner.presenter;
                if (success) {
                    Intent intent = new Intent(view.getContext(), ConnectionFoundRadioModemView.class);
                    intent.putExtra("connection_comment", modemSettingsFragment.number);
                    view.getContext().startActivity(intent);
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                } else if (obj.equals(ResponseStatus.STATE_03)) {
                    // SendRetryTask kind 0 becomes the retry action, and CodeRunnable(21) is
                    // passed as the other action.
                    modemSettingsFragment.handleResult(obj, new SendRetryTask(this.owner, view, 0), new CodeRunnable(21), view.getContext());
                    modemSettingsFragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                } else {
                    // This branch does not free the sendNumber button; instead, OK calls
                    // onSendClick on the same view through DatePickerClickListener kind 0.
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(view.getContext());
                    alertDialogBuilder.setMessage(R.string.errorConnectionWithModem);
                    // With cancelable set to false, back or a tap outside cannot close the dialog,
                    // so only OK or Cancel can.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DatePickerClickListener(this.owner, 0, view));
                    alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
                    alertDialogBuilder.create().show();
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                this.owner.getClass();
                this.dialog.dismiss();
                ModemSettingsFragment modemSettingsFragment2 = this.owner.presenter;
                modemSettingsFragment2.getClass();
                BaseScreen.initLogger();
                // The retry action here is SendRetryTask kind 1, which also calls onSendClick.
                modemSettingsFragment2.showConfirmDialog(th.getMessage(), new SendRetryTask(this.owner, view, 1), new CodeRunnable(22), view.getContext());
                modemSettingsFragment2.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                break;
        }
    }
}

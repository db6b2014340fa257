/*
 * Error consumer for Rx chains that turns a Throwable into a reaction chosen by kind. Kind 0 and
 * the default log the message under the connectDevice tag. Kind 1 shows a material dialog with the
 * message on the fragment's activity. Kind 2 only calls BaseScreen.initLogger. Every branch calls
 * initLogger first, and the getClass calls on the fragment have no visible effect except throwing
 * NullPointerException if the fragment is null.
 */
package app.device.ui;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class ConnectErrorHandler implements Consumer<Object> {
    public final int kind;
    public final ModemSettingsFragment presenter;

    public ConnectErrorHandler(ModemSettingsFragment modemSettingsFragment, int i) {
        this.kind = i;
        this.presenter = modemSettingsFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // The cast comes before the switch, so any non-Throwable argument fails with
        // ClassCastException whatever the kind.
        Throwable th = (Throwable) obj;
        switch (this.kind) {
            case 0:
                final ModemSettingsFragment modemSettingsFragment = this.presenter;
                modemSettingsFragment.getClass();
                BaseScreen.initLogger();
                // String.valueOf turns a null message into the text "null", so Log.e always gets a
                // non-null string.
                Log.e("connectDevice", String.valueOf(th.getMessage()));
                return;
            case 1:
                final ModemSettingsFragment modemSettingsFragment2 = this.presenter;
                modemSettingsFragment2.getClass();
                BaseScreen.initLogger();
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(modemSettingsFragment2.activity);
                String message = th.getMessage();
                alertDialogBuilder.setMessage(message);
                // Both buttons only close the dialog. This dialog offers no resend.
                alertDialogBuilder.setPositiveButton(R.string.dialog_ok, null);
                alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
                alertDialogBuilder.create().show();
                return;
            case 2:
                final ModemSettingsFragment modemSettingsFragment3 = this.presenter;
                modemSettingsFragment3.getClass();
                BaseScreen.initLogger();
                return;
            default:
                final ModemSettingsFragment modemSettingsFragment4 = this.presenter;
                modemSettingsFragment4.getClass();
                BaseScreen.initLogger();
                Log.e("connectDevice", String.valueOf(th.getMessage()));
                return;
        }
    }
}

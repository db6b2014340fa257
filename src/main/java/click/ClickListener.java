/*
 * Runs a click action chosen by kind on a target given at construction; only kind 5 has an action
 * in the switch, and any other kind ignores the click.
 */
package click;

import android.view.View;

import com.journeyapps.barcodescanner.ScanOptions;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsRadioModemView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsScanRadioModemView;

/**
 * kind 5: the radio modem form's QR icon opens the scan screen; its result comes back to the
 * form's launcher.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                // For kind 5 the target must be the radio modem form, or this cast throws
                // ClassCastException.
                ConnectionSettingsRadioModemView screen = (ConnectionSettingsRadioModemView) target;
                // The scan uses the app's own capture screen, lets the device rotate, and makes no
                // beep.
                screen.launcher.launch(new ScanOptions()
                        .setCaptureActivity(ConnectionSettingsScanRadioModemView.class)
                        .setOrientationLocked(false)
                        .setBeepEnabled(false));
                break;
            }
        }
    }
}

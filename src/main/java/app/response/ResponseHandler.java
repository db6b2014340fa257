package app.response;

import android.content.Intent;

import app.device.CodeRunnable;
import app.device.ui.ModemSettingsFragment;
import app.modem.protocol.ResponseStatus;
import io.reactivex.rxjava3.functions.Consumer;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;

/**
 * Answer of the serial read behind a found radio modem (kind 2): true opens the device's screen
 * and saves the connection as a radio modem one; a meter status goes to handleResult.
 */
public final class ResponseHandler implements Consumer<Object> {
    public final ModemSettingsFragment presenter;
    public final ConnectionFoundRadioModemView view;
    public final Object value;
    public final int kind;

    public ResponseHandler(ModemSettingsFragment presenter, ConnectionFoundRadioModemView view, Object value, int kind) {
        this.presenter = presenter;
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (result.equals(Boolean.TRUE)) {
            view.startActivity(new Intent(view, DeviceOpportunitiesView.class));
            ModemSettingsFragment.showMessage(view);
            presenter.readValue(4);
        } else if (result instanceof ResponseStatus) {
            presenter.handleResult(result, new CodeRunnable(19), new CodeRunnable(20), view);
        }
    }
}

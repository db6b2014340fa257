package app.result;

import android.content.Intent;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import app.device.CodeRunnable;
import app.device.ui.ModemSettingsFragment;
import app.device.ui.PinSubmitTask;
import app.modem.protocol.ResponseStatus;
import io.reactivex.rxjava3.functions.Consumer;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.DeviceOpportunitiesView;

/**
 * Answer of the serial read after the radio modem's long address was written (kind 3): true opens
 * the device's screen and saves the connection as a radio modem one; a meter status goes to
 * handleResult. The connect button is released either way.
 */
public final class ResultHandler implements Consumer<Object> {
    public final PinSubmitTask task;
    public final View view;
    public final Object value;
    public final int kind;

    public ResultHandler(PinSubmitTask task, View view, Object value, int kind) {
        this.task = task;
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        ModemSettingsFragment presenter = task.presenter;
        if (result.equals(Boolean.TRUE)) {
            view.getContext().startActivity(new Intent(view.getContext(), DeviceOpportunitiesView.class));
            ModemSettingsFragment.showMessage(view.getContext());
            presenter.readValue(4);
        } else if (result instanceof ResponseStatus) {
            presenter.handleResult(result, new CodeRunnable(24), new CodeRunnable(25), view.getContext());
        }
        presenter.setButtonBusy((MaterialButton) view.findViewById(R.id.sendNumber), false);
    }
}

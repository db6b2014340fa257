package app.settings;

import android.view.View;


import app.device.CodeRunnable;
import app.device.ui.ConnectRunnable;
import app.device.ui.ModemSettingsFragment;
import app.modem.core.BaseHandler;
import io.reactivex.rxjava3.functions.Consumer;
import ru.quaririx.monitor.R;

/**
 * After a TCP serial read that did not answer true, once the link is closed: the meter's status is
 * shown (a too-low access level asks for the password, then reads the meter again with it) and
 * the connect button is released. Kind 1 is the only kind.
 */
public final class SettingsCallback implements Consumer<Object> {
    public final ModemSettingsFragment fragment;
    public final Object value;
    public final View view;
    public final int kind;

    public SettingsCallback(ModemSettingsFragment fragment, Object value, View view, int kind) {
        this.fragment = fragment;
        this.value = value;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object closed) {
        // The retry reads the meter with the password the dialog has just opened the channel with.
        Runnable retry = () -> new ConnectRunnable(fragment, BaseHandler.session.address, BaseHandler.session.password, view, 0).run();
        fragment.handleResult(value, retry, new CodeRunnable(18), fragment.activity);
        fragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
    }
}

package app.device.ui;

import android.view.View;

import app.dialog.DialogHost;
import app.modem.protocol.ModemActionCallback;
import app.rx.Maybe;
import app.rx.ObservableCreate;
import app.rx.Single;
import app.rx.schedulers.Schedulers;
import app.rx.ui.UiSchedulers;
import app.usb.SendRawCommand;

/**
 * Kind 0 sends in SendRawCommand mode 1 with a DialogHost target. Other kinds use mode 0 with a
 * Byte target, so target's type must match the kind.
 */
public final class ConnectTask implements Runnable {
    public final int kind;
    public final ModemSettingsFragment presenter;
    public final byte[] payload;
    public final byte[] data;
    public final Object target;
    public final View view;

    public ConnectTask(ModemSettingsFragment modemSettingsFragment, byte[] payload, byte[] data, Object obj, View view, int i) {
        this.kind = i;
        this.presenter = modemSettingsFragment;
        this.payload = payload;
        this.data = data;
        this.target = obj;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Single single = new ObservableCreate(0, new SendRawCommand(this.presenter.repository, this.payload, this.data, 1)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
                // The same ConnectionResultHandler class serves both stages: kind 0 takes the
                // value and kind 1 takes the error.
                new Maybe(new Maybe(single, new ConnectionResultHandler(this, (DialogHost) this.target, this.view, 0), 2), new ConnectionResultHandler(this, (DialogHost) this.target, this.view, 1), 0).subscribe();
                break;
            default:
                Single single2 = new ObservableCreate(0, new SendRawCommand(this.presenter.repository, this.payload, this.data, 0)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
                // Errors go to ConnectResultHandler kind 0, which offers a retry through
                // onDefaultClick.
                new Maybe(new Maybe(single2, new ModemActionCallback(this, (Byte) this.target, this.data, this.view, 4), 2), new ConnectResultHandler(this, this.view, 0), 0).subscribe();
                break;
        }
    }
}

package app.device.ui;

import android.view.View;

import app.modem.protocol.TcpErrorHandler;
import app.rx.Maybe;
import app.rx.ObservableCreate;
import app.rx.Single;
import app.rx.schedulers.Schedulers;
import app.rx.ui.UiSchedulers;
import app.usb.SendRawCommand;

/**
 * Sends payload with data1 in SendRawCommand mode 2, off the UI thread.
 */
public final class PinSubmitTask implements Runnable {
    public final byte[] data1;
    public final byte[] data2;
    public final Byte pin;
    public final ModemSettingsFragment presenter;
    public final byte[] payload;
    public final View view;

    public PinSubmitTask(ModemSettingsFragment modemSettingsFragment, byte[] payload, byte[] data1, byte[] data2, Byte b, View view) {
        this.presenter = modemSettingsFragment;
        this.payload = payload;
        this.data1 = data1;
        this.data2 = data2;
        this.pin = b;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The result is observed on the UI scheduler, so both handlers may touch views.
        Single single = new ObservableCreate(0, new SendRawCommand(this.presenter.repository, this.payload, this.data1, 2)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
        // The reply goes to TcpErrorHandler kind 3 and errors go to DeviceErrorHandler kind 0.
        // data2 and pin are only handed on to TcpErrorHandler.
        new Maybe(new Maybe(single, new TcpErrorHandler(this, this.data2, this.pin, this.data1, this.view, 3), 2), new DeviceErrorHandler(this, this.view, 0), 0).subscribe();
    }
}

/*
 * Runnable that sends payload and data1 through SendRawCommand mode 2 on the io scheduler and
 * handles the reply on the main thread. Success goes to TcpErrorHandler kind 3 with data2, the pin
 * and data1. Errors go to DeviceErrorHandler kind 0, whose retry dialog resends through
 * onSendClick.
 */
package app.device.ui;

import android.view.View;

import app.modem.protocol.TcpErrorHandler;
import app.usb.SendRawCommand;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;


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
        // Unlike ConnectTask, this task has no kind field, so every run uses mode 2.
        Single<Object> single = Single.create(new SendRawCommand(this.presenter.repository, this.payload, this.data1, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        single.doOnSuccess(new TcpErrorHandler(this, this.data2, this.pin, this.data1, this.view, 3))
                .doOnError(new DeviceErrorHandler(this, this.view, 0))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}

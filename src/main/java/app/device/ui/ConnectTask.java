/*
 * Runnable that sends a raw command built from header and password through SendRawCommand on the
 * io scheduler and handles the reply on the main thread. Kind 0 sends both outcomes to
 * ConnectionResultHandler, which dismisses the dialog before reacting. Other kinds send success to
 * ModemActionCallback kind 4 with the target and password, and send errors to ConnectResultHandler
 * kind 0, whose retry goes through DefaultClickRetryTask.
 */
package app.device.ui;

import android.view.View;

import app.modem.protocol.ModemActionCallback;
import app.usb.SendRawCommand;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;


/**
 * Kind 0 sends in SendRawCommand mode 1 with an AlertDialog target. Other kinds use mode 0 with a
 * Byte target, so target's type must match the kind.
 */
public final class ConnectTask implements Runnable {
    public final int kind;
    public final ModemSettingsFragment presenter;
    public final byte[] header;
    public final byte[] password;
    /**
     * It is cast only inside run, so a type that does not match the kind surfaces as
     * ClassCastException when run executes, not at construction.
     */
    public final Object target;
    public final View view;

    public ConnectTask(ModemSettingsFragment modemSettingsFragment, byte[] header, byte[] password, Object obj, View view, int i) {
        this.kind = i;
        this.presenter = modemSettingsFragment;
        this.header = header;
        this.password = password;
        this.target = obj;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Both handlers receive this task, so they can reach presenter and resend through
                // SendRetryTask or DatePickerClickListener.
                Single<Object> single = Single.create(new SendRawCommand(this.presenter.repository, this.header, this.password, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                single.doOnSuccess(new ConnectionResultHandler(this, (AlertDialog) this.target, this.view, 0))
                        .doOnError(new ConnectionResultHandler(this, (AlertDialog) this.target, this.view, 1))
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                break;
            default:
                Single<Object> single2 = Single.create(new SendRawCommand(this.presenter.repository, this.header, this.password, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                single2.doOnSuccess(new ModemActionCallback(this, (Byte) this.target, this.password, this.view, 4))
                        .doOnError(new ConnectResultHandler(this, this.view, 0))
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                break;
        }
    }
}

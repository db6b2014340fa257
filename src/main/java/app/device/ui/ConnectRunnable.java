/*
 * Runnable whose kind picks between two paths. Kinds 0 and 1 both delegate to the fragment's
 * static sendCommand with the stored pin byte, data and view. Kind 2 and the default read device
 * info through ReadDeviceInfoCommand mode 0 on the io scheduler and observe the result on the main
 * thread. They route it to DeviceOpportunityHandler (kind 2) or OpportunityHandler (default),
 * using handler kind 0 for success and 1 for error.
 */
package app.device.ui;

import android.view.View;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.usb.ReadDeviceInfoCommand;

public final class ConnectRunnable implements Runnable {
    public final byte[] data;
    public final int kind;
    public final Byte pinCode;
    public final ModemSettingsFragment presenter;
    public final View view;

    public ConnectRunnable(ModemSettingsFragment modemSettingsFragment, Byte b, byte[] data, View view, int i) {
        this.kind = i;
        this.presenter = modemSettingsFragment;
        this.pinCode = b;
        this.data = data;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ModemSettingsFragment.sendCommand(this.presenter, this.pinCode, this.data, this.view);
                break;
            case 1:
                ModemSettingsFragment.sendCommand(this.presenter, this.pinCode, this.data, this.view);
                break;
            case 2:
                // The handlers hold this runnable, so they can reach presenter and build a retry
                // through ConnectRetryRunnable around it.
                Single.create(new ReadDeviceInfoCommand(this.presenter.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new DeviceOpportunityHandler(this, this.view, 0)).doOnError(new DeviceOpportunityHandler(this, this.view, 1))
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                break;
            default:
                // Differs from kind 2 only in the handler class, which afterwards calls
                // readValue(3) instead of readValue(1) and uses different CodeRunnable numbers.
                Single.create(new ReadDeviceInfoCommand(this.presenter.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(new OpportunityHandler(this, this.view, 0)).doOnError(new OpportunityHandler(this, this.view, 1))
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                break;
        }
    }
}

package app.device.ui;

import android.view.View;

import app.rx.Maybe;
import app.rx.ObservableCreate;
import app.rx.Single;
import app.rx.schedulers.Schedulers;
import app.rx.ui.UiSchedulers;
import app.usb.ReadDeviceInfoCommand;

/**
 * Kinds 0 and 1 both go through sendCommand. Kind 2 and above read device info and differ only in
 * their handlers.
 */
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
                // Kind 2 reports through DeviceOpportunityHandler, which reads value 1 on success.
                // Higher kinds use OpportunityHandler, which reads value 3.
                Single single = new ObservableCreate(0, new ReadDeviceInfoCommand(this.presenter.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
                new Maybe(new Maybe(single, new DeviceOpportunityHandler(this, this.view, 0), 2), new DeviceOpportunityHandler(this, this.view, 1), 0).subscribe();
                break;
            default:
                Single single2 = new ObservableCreate(0, new ReadDeviceInfoCommand(this.presenter.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
                new Maybe(new Maybe(single2, new OpportunityHandler(this, this.view, 0), 2), new OpportunityHandler(this, this.view, 1), 0).subscribe();
                break;
        }
    }
}

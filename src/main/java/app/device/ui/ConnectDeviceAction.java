package app.device.ui;

import app.callback.ThrowingConsumer;
import app.modem.protocol.ModemActionCallback;
import app.response.ResponseHandler;
import app.rx.Maybe;
import app.rx.ObservableCreate;
import app.rx.Single;
import app.rx.schedulers.Schedulers;
import app.rx.ui.UiSchedulers;
import app.usb.FrameData;
import app.usb.ReadDeviceInfoCommand;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

/**
 * Runs when an upstream step emits obj. It reads device info with the stored pin code and data,
 * then hands the reply to ResponseHandler and ModemActionCallback.
 */
public final class ConnectDeviceAction implements ThrowingConsumer {
    public final byte[] data;
    public final Byte pinCode;
    public final ModemSettingsFragment presenter;
    public final ConnectionFoundRadioModemView resultView;
    public final FrameData result;
    public final String comment;

    public ConnectDeviceAction(ModemSettingsFragment modemSettingsFragment, Byte b, byte[] data, ConnectionFoundRadioModemView connectionFoundRadioModemView, FrameData frameData, String str) {
        this.presenter = modemSettingsFragment;
        this.pinCode = b;
        this.data = data;
        this.resultView = connectionFoundRadioModemView;
        this.result = frameData;
        this.comment = str;
    }

    @Override // app.callback.ThrowingConsumer
    public final void accept(Object obj) {
        final ModemSettingsFragment modemSettingsFragment = this.presenter;
        final ConnectionFoundRadioModemView connectionFoundRadioModemView = this.resultView;
        // The read runs on the background scheduler and its result arrives on the UI scheduler, so
        // the handlers below may touch views.
        Single single = new ObservableCreate(0, new ReadDeviceInfoCommand(modemSettingsFragment.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.background).observeOn(UiSchedulers.getScheduler());
        Maybe maybe = new Maybe(single, new ResponseHandler(modemSettingsFragment, connectionFoundRadioModemView, obj, 2), 2);
        // The result of subscribe() is not kept, so this chain cannot be cancelled from here.
        new Maybe(maybe, new ModemActionCallback(modemSettingsFragment, connectionFoundRadioModemView, this.result, this.comment, 1), 0).subscribe();
    }
}

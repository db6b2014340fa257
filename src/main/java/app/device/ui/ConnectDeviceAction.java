/*
 * Consumer that, on accept, reads device info through ReadDeviceInfoCommand with mode 0, using the
 * fragment's repository, the stored pin byte and the data bytes. Success goes to ResponseHandler
 * kind 2 together with the accepted object. Failure goes to ModemActionCallback kind 1 with the
 * found modem and the comment string. The final subscribe gets empty consumers for both outcomes,
 * so every visible effect comes from the doOnSuccess and doOnError handlers.
 */
package app.device.ui;

import io.reactivex.rxjava3.functions.Consumer;
import app.modem.protocol.ModemActionCallback;
import app.response.ResponseHandler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.usb.FoundModem;
import app.usb.ReadDeviceInfoCommand;

import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

public final class ConnectDeviceAction implements Consumer<Object> {
    public final byte[] data;
    public final Byte pinCode;
    public final ModemSettingsFragment presenter;
    public final ConnectionFoundRadioModemView resultView;
    public final FoundModem result;
    /**
     * Used only by the error path, where it is passed together with result.
     */
    public final String comment;

    public ConnectDeviceAction(ModemSettingsFragment modemSettingsFragment, Byte b, byte[] data, ConnectionFoundRadioModemView connectionFoundRadioModemView, FoundModem frameData, String str) {
        this.presenter = modemSettingsFragment;
        this.pinCode = b;
        this.data = data;
        this.resultView = connectionFoundRadioModemView;
        this.result = frameData;
        this.comment = str;
    }

    /**
     * The accepted object is not inspected here; it is only handed to the success handler
     * alongside the read result.
     */
    @Override // Consumer
    public final void accept(Object obj) {
        final ModemSettingsFragment modemSettingsFragment = this.presenter;
        final ConnectionFoundRadioModemView connectionFoundRadioModemView = this.resultView;
        // The read runs on the background scheduler and its result arrives on the UI scheduler, so
        // the handlers below may touch views.
        // The result of subscribe() is not kept, so this chain cannot be cancelled from here.
        Single.create(new ReadDeviceInfoCommand(modemSettingsFragment.repository, this.pinCode, this.data, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ResponseHandler(modemSettingsFragment, connectionFoundRadioModemView, obj, 2))
                .doOnError(new ModemActionCallback(modemSettingsFragment, connectionFoundRadioModemView, this.result, this.comment, 1))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}

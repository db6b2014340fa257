/*
 * Rx callback whose behavior is picked by mode, with owner, view, settings and target cast to
 * different types in each branch. As a Consumer, accept handles outcomes on the modem settings
 * screen. Modes 1 and 2 turn an error into a confirm dialog whose action retries the connection.
 * Mode 3 and the default branch start a background device-info read when the value equals true,
 * and otherwise report the result and free the send button. As a Function, apply turns a transfer
 * error into a replacement stream: socket errors reconnect and resend the frame, transfer and
 * parse errors are rethrown, and other errors resume with the frame unchanged.
 */
package app.modem.protocol;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import app.parse.ParseException;
import app.device.CodeRunnable;
import app.device.protocol.ProtocolSession;
import app.device.ui.ConnectResultHandler;
import app.device.ui.ConnectRunnable;
import app.device.ui.ConnectTask;
import app.device.ui.DeviceErrorHandler;
import app.device.ui.DialogActionRunnable;
import app.device.ui.DefaultClickRetryTask;
import app.device.ui.ModemSettingsFragment;
import app.device.ui.PinSubmitTask;
import app.observer.PostRunnable;
import app.result.ResultHandler;
import app.status.MessageRegistrar;
import app.usb.FoundModem;
import app.usb.ReadDeviceInfoCommand;
import app.usb.UsbProtocolHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

import java.net.SocketException;
import java.util.HashMap;

/**
 * Обработчик действий модема.
 * accept - обработка результатов и ошибок экрана настроек,
 * apply - обработка ошибки обмена данными.
 * Ветка выбирается по mode.
 */
public final class ModemActionCallback implements Function<Object, Object>, Consumer<Object> {
    //фрагмент, задача или протокол, в зависимости от mode
    public final Object owner;
    //аргументы, смысл которых зависит от mode
    public final Object view,settings,target;
    //определяет ветку обработки
    public final int mode;

    /**
     * Arguments are stored uncast, so a mismatch between mode and argument types surfaces as a
     * ClassCastException only when accept or apply runs.
     */
    public ModemActionCallback(Object owner, Object view,Object settings,Object target,int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.settings = settings;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            // Here view carries the Byte address and settings the byte array; both go to a
            // ConnectRunnable, so the dialog's action repeats the same connection.
            case 2: {
                Throwable error = (Throwable) value;
                ModemSettingsFragment fragment = (ModemSettingsFragment) this.owner;
                String message = error.getMessage();
                final Byte address = (Byte) view;
                byte[] daddress = (byte[]) this.settings;
                final View targetView = (View) target;
                fragment.showConfirmDialog(message, new ConnectRunnable(fragment, address, daddress, targetView, 0), new PostRunnable(9, fragment), targetView.getContext());
                // The connect button is released after the error is passed on.
                fragment.setButtonBusy(targetView.findViewById(R.id.sendNumber), false);
                break;
            }
            // In this mode view is a ConnectionFoundRadioModemView used as the Context, settings
            // is the FoundModem and target is the IP string. The error message is shown both in
            // the dialog and as a long toast.
            case 1: {
                Throwable error = (Throwable) value;
                ModemSettingsFragment fragment = (ModemSettingsFragment) this.owner;
                String message = error.getMessage();
                final FoundModem usbData = (FoundModem) this.settings;
                final String ipAddress = (String) this.target;
                final Context targetView = (ConnectionFoundRadioModemView) view;
                fragment.showConfirmDialog(message, new DialogActionRunnable(fragment, targetView, usbData, ipAddress, 0), new PostRunnable(10, targetView), targetView);
                Toast.makeText(targetView.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
            case 3: {
                PinSubmitTask pinSubmitTask = (PinSubmitTask) this.owner;
                final View view = (View) this.target;
                ModemSettingsFragment presenter = pinSubmitTask.presenter;
                // Only a Boolean true matches. False, a ResponseStatus or any other value takes
                // the else branch, and a null value throws here.
                if (value.equals(true)) {
                    UsbProtocolHandler usbHandler = presenter.repository;
                    Byte address = (Byte) this.view;
                    byte[] addr = (byte[]) this.settings;
                    ReadDeviceInfoCommand command = new ReadDeviceInfoCommand(usbHandler, address, addr, 0);
                    // The read runs on the io scheduler and reports on the main thread. The
                    // outcome reaches the doOnSuccess and doOnError handlers, and the empty
                    // subscribe consumers keep an error from going unhandled.
                    Single.create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(new ResultHandler(pinSubmitTask, view, value, 3))
                            .doOnError(new DeviceErrorHandler(pinSubmitTask, view, 2))
                            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                } else {
                    presenter.handleResult(value, new CodeRunnable(27), new CodeRunnable(28), view.getContext());
                    presenter.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                }
                break;
            }
            default: {
                ConnectTask connectTask = (ConnectTask) owner;
                final View view = (View) target;
                ModemSettingsFragment presenter = connectTask.presenter;

                if (value.equals(true)) {
                    UsbProtocolHandler usbHandler = presenter.repository;
                    Byte address = (Byte) this.view;
                    byte[] addr = (byte[]) this.settings;
                    ReadDeviceInfoCommand command = new ReadDeviceInfoCommand(usbHandler, address, addr, 0);
                    Single.create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(new ConnectResultHandler(connectTask, view, 1))
                            .doOnError(new ConnectResultHandler(connectTask, view, 2))
                            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                } else {
                    // Only a ResponseStatus is passed to handleResult with a retry task; any other
                    // value that is not true just releases the button.
                    if (value instanceof ResponseStatus) {
                        presenter.handleResult(value, new DefaultClickRetryTask(connectTask, view, 2), new CodeRunnable(2), presenter.context);
                    }
                    presenter.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                }
                break;
            }
        }
    }

    @Override
    public ObservableSource<FrameContext> apply(Object value) throws java.io.IOException {
        Throwable error = (Throwable) value;
        TransferProtocol protocol = (TransferProtocol) this.owner;
        String tag = TransferProtocol.TAG;
        Log.e(MessageRegistrar.buildString(new StringBuilder(), tag, "sendRecvData (tcp do on err resume next)"), String.valueOf(error.getMessage()));

        // Every branch that returns resumes from the FrameContext held in view, so the same frame
        // flows on.
        Observable<FrameContext> chain = Observable.just((FrameContext) view);
        if (!(error instanceof TransferException) && !(error instanceof ParseException)) {
            if (error instanceof SocketException) {
                final ProtocolSession session = (ProtocolSession) this.settings;
                // The socket is opened again before the retry chain is built.
                session.connection.reconnect();
                Log.e(tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException) ", "UP SOCKET");
                // The frame is sent again by TcpResendConsumer mode 1.
                final TcpResendConsumer retryConsumer = new TcpResendConsumer(protocol, session, (HashMap) this.target, 1);
                // Errors during the resend go to UsbErrorHandler mode 6, and CaseRunnable(0) runs
                // when the resend stream ends either way.
                chain = chain.doOnNext(retryConsumer)
                        .doOnError(new UsbErrorHandler(protocol, 6))
                        .doFinally(new CaseRunnable(0));
            }
        } else {
            Log.e(MessageRegistrar.join(tag,
                    "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "),
                    String.valueOf(error.getMessage()));
            // sneakyThrow throws the original exception itself; the throw keyword only tells the
            // compiler that this branch ends, since apply declares only IOException.
            throw sneakyThrow(error);
        }
        return chain;
    }

    // пробрасывает проверяемое исключение без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        // The cast to T is erased at run time, so nothing is checked and the exact Throwable
        // passed in propagates.
        throw (T) error;
    }
}

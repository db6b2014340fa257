package app.modem.protocol;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import app.callback.ThrowingConsumer;
import app.callback.ThrowingFunction;
import app.checksum.ParseException;
import app.constants.Constants;
import app.constants.RetryDelay;
import app.device.protocol.ProtocolSession;
import app.device.ui.ConnectResultHandler;
import app.device.ui.ConnectRunnable;
import app.device.ui.ConnectTask;
import app.device.ui.DeviceErrorHandler;
import app.device.ui.DialogActionRunnable;
import app.device.ui.ErrorHandlerListener;
import app.device.ui.ModemSettingsFragment;
import app.device.ui.PinSubmitTask;
import app.device.ui.ViewRefreshTask;
import app.observer.PostRunnable;
import app.observer.RetryingObservable;
import app.reactive.StreamSource;
import app.result.ResultHandler;
import app.retry.ExponentialBackoff;
import app.scheduler.WorkSchedulers;
import app.scheduler.main.MainThreadScheduler;
import app.status.MessageRegistrar;
import app.task.CallableTask;
import app.task.CallbackTask;
import app.task.Task;
import app.ui.callback.IndexedCallback;
import app.ui.progress.ProgressOverlay;
import app.usb.FrameData;
import app.usb.ReadDeviceInfoCommand;
import app.usb.UsbProtocolHandler;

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
public final class ModemActionCallback implements ThrowingFunction, ThrowingConsumer {
    //фрагмент, задача или протокол, в зависимости от mode
    public final Object owner;
    //аргументы, смысл которых зависит от mode
    public final Object view,settings,target;
    //определяет ветку обработки
    public final int mode;

    /**
     * The types of the fields depend on mode. A mismatched combination fails with
     * ClassCastException when the field is used.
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
        // Modes 1 and 2 take a Throwable. Mode 3 and the default take a result that is compared
        // with true.
        switch (this.mode) {
            case 2: {
                Throwable error = (Throwable) value;
                ModemSettingsFragment fragment = (ModemSettingsFragment) this.owner;
                // The progress overlay is hidden before the connection dialog is shown.
                ProgressOverlay.hide();
                String message = error.getMessage();
                final Byte address = (Byte) view;
                byte[] daddress = (byte[]) this.settings;
                final View targetView = (View) target;
                // The retry runnable reuses the same address, daddress and view.
                fragment.checkConnection(message, new DialogActionRunnable(fragment, address, daddress, targetView, 1), new PostRunnable(9, fragment), targetView.getContext());
                // The PIN button is released after the error is passed on.
                fragment.setButtonBusy((MaterialButton) targetView.findViewById(R.id.pinSubmitBtn), false);
                break;
            }
            case 1: {
                Throwable error = (Throwable) value;
                ModemSettingsFragment fragment = (ModemSettingsFragment) this.owner;
                ProgressOverlay.hide();
                String message = error.getMessage();
                final FrameData usbData = (FrameData) this.settings;
                final String ipAddress = (String) this.target;
                final Context targetView = (ConnectionFoundRadioModemView) view;
                fragment.checkConnection(message, new ConnectRunnable(fragment, targetView, usbData, ipAddress, 0), new PostRunnable(10, targetView), targetView.getApplicationContext());
                // Also shows the raw error text as a long toast.
                Toast.makeText(targetView.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
            case 3: {
                PinSubmitTask pinSubmitTask = (PinSubmitTask) this.owner;
                final View view = (View) this.target;
                ModemSettingsFragment presenter = pinSubmitTask.presenter;
                // Only Boolean.TRUE takes this branch; any other result goes to the else branch. A
                // null value throws here.
                if (value.equals(true)) {
                    UsbProtocolHandler usbHandler = presenter.usbHandler;
                    Byte address = (Byte) this.view;
                    byte[] addr = (byte[]) this.settings;
                    ReadDeviceInfoCommand command = new ReadDeviceInfoCommand(usbHandler, address, addr, 0);
                    // Device info is read on the worker scheduler and delivered on the main
                    // thread.
                    Task task = new CallableTask(0, command).runOn(WorkSchedulers.WORKER).deliverOn(MainThreadScheduler.get());
                    ResultHandler resultHandler = new ResultHandler(pinSubmitTask, view, value, 3);
                    CallbackTask withResult = new CallbackTask(task, resultHandler, 2);
                    ViewRefreshTask refreshTask = new ViewRefreshTask(pinSubmitTask, view, 2);
                    // Only the outermost CallbackTask is started here.
                    new CallbackTask(withResult, refreshTask, 0).start();
                } else {
                    presenter.handleResult(value, new IndexedCallback(27), new IndexedCallback(28), view.getContext());
                    presenter.setButtonBusy((MaterialButton) view.findViewById(R.id.pinSubmitBtn), false);
                }
                break;
            }
            default: {
                ConnectTask connectTask = (ConnectTask) owner;
                final View view = (View) target;
                ModemSettingsFragment presenter = connectTask.presenter;

                // Only Boolean.TRUE takes this branch; a null value throws here.
                if (value.equals(true)) {
                    UsbProtocolHandler usbHandler = presenter.usbHandler;
                    Byte address = (Byte) this.view;
                    byte[] addr = (byte[]) this.settings;
                    ReadDeviceInfoCommand command = new ReadDeviceInfoCommand(usbHandler, address, addr, 0);
                    Task task = new CallableTask(0, command).runOn(WorkSchedulers.WORKER).deliverOn(MainThreadScheduler.get());
                    ConnectResultHandler successHandler = new ConnectResultHandler(connectTask, view, 1);
                    CallbackTask withSuccess = new CallbackTask(task, successHandler, 2);
                    ConnectResultHandler errorHandler = new ConnectResultHandler(connectTask, view, 2);
                    new CallbackTask(withSuccess, errorHandler, 0).start();
                } else {
                    // Only a ResponseStatus gets a dialog; any other non-true result just releases
                    // the button.
                    if (value instanceof ResponseStatus) {
                        presenter.handleResult(value, new ErrorHandlerListener(connectTask, view, 2), new DeviceErrorHandler(2), presenter.context);
                    }
                    presenter.setButtonBusy((MaterialButton) view.findViewById(R.id.pinSubmitBtn), false);
                }
                break;
            }
        }
    }

    @Override
    public Object apply(Object value) {
        // Turns a failed exchange into a replacement stream, or rethrows the error.
        Throwable error = (Throwable) value;
        TransferProtocol protocol = (TransferProtocol) this.owner;
        String tag = TransferProtocol.TAG;
        Log.e(MessageRegistrar.buildString(new StringBuilder(), tag, "sendRecvData (tcp do on err resume next)"), error.getMessage());

        // Errors other than SocketException fall back to a stream built from the same frame.
        StreamSource chain = StreamSource.of((FrameContext) view);
        // TransferException and ParseException end the exchange and are rethrown unchanged.
        if (!(error instanceof TransferException) && !(error instanceof ParseException)) {
            if (error instanceof SocketException) {
                final ProtocolSession session = (ProtocolSession) this.settings;
                // The transport is reset before the retry chain is built.
                session.transport.reset();
                Log.e(tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException) ", "UP SOCKET");
                // Retries use SessionRetryConsumer mode 1 with the default backoff and delay.
                final SessionRetryConsumer retryConsumer = new SessionRetryConsumer(protocol, session, (HashMap) this.target, 1);
                ExponentialBackoff exponentialBackoff = Constants.DEFAULT_BACKOFF;
                RetryDelay retryDelay = Constants.DEFAULT_DELAY;
                chain = new RetryingObservable(chain, retryConsumer, exponentialBackoff, retryDelay)
                        .handleErrors(new UsbErrorHandler(protocol, 6))
                        .andThen(new CaseRunnable(0));
            }
        } else {
            Log.e(MessageRegistrar.join(tag,
                    "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "),
                    error.getMessage());
            // sneakyThrow never returns; the throw keyword only ends this path for the language.
            throw sneakyThrow(error);
        }
        return chain;
    }

    // пробрасывает проверяемое исключение без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        // The unchecked cast is erased, so the original exception object is thrown as it is.
        throw (T) error;
    }
}

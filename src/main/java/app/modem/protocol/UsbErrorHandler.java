/*
 * Runs as the error side step of frame streams: every mode reinstalls RxJava's global error
 * handler through initDefaults. Modes 0, 2, 4 and 10 also log a TransferException and rethrow it
 * unwrapped; other throwables and all other modes just return. TcpErrorHandler uses modes 5, 7 and
 * 8 in doOnError, where the original error still flows downstream after this runs.
 */
package app.modem.protocol;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import app.status.MessageRegistrar;

/**
 * Обработчик ошибок обмена: сбрасывает состояние и в части режимов
 * пробрасывает {@link TransferException} дальше.
 */
public final class UsbErrorHandler implements Consumer<Object> {

    public final TransferProtocol protocol;
    public final int mode;

    public UsbErrorHandler(TransferProtocol protocol, int mode) {
        this.mode = mode;
        this.protocol = protocol;
    }

    @Override
    public void accept(Object thr) {
        switch (this.mode) {
            case 0:
                // initDefaults runs before the type check, so the rethrowing modes reinstall the
                // handler first too.
                TransferProtocol.initDefaults();
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (usb do on err)"), String.valueOf(((Throwable) thr).getMessage()));
                    // Inside doOnError a throw here does not replace the error already in flight;
                    // RxJava passes it on together with the original.
                    throw sneakyThrow((Throwable) thr);
                }
                return;
            case 1:
                TransferProtocol.initDefaults();
                return;
            case 2:
                TransferProtocol.initDefaults();
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (usb do on err)"), String.valueOf(((Throwable) thr).getMessage()));
                    throw sneakyThrow((Throwable) thr);
                }
                return;
            case 3:
                TransferProtocol.initDefaults();
                return;
            case 4:
                TransferProtocol.initDefaults();
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (usb do on err)"), String.valueOf(((Throwable) thr).getMessage()));
                    throw sneakyThrow((Throwable) thr);
                }
                return;
            case 5:
                TransferProtocol.initDefaults();
                return;
            case 6:
                TransferProtocol.initDefaults();
                return;
            case 7:
                TransferProtocol.initDefaults();
                return;
            case 8:
                TransferProtocol.initDefaults();
                return;
            case 9:
                TransferProtocol.initDefaults();
                return;
            case 10:
                TransferProtocol.initDefaults();
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (usb do on err)"), String.valueOf(((Throwable) thr).getMessage()));
                    throw sneakyThrow((Throwable) thr);
                }
                return;
            default:
                TransferProtocol.initDefaults();
                return;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

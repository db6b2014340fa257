/*
 * Serves two roles in one class, which is why every field is typed Object. As an RxJava error
 * function (apply), it resumes a failed frame sequence: it takes the frames from the shared index
 * onward and rethrows TransferException and ParseException. After a SocketException it reconnects
 * the session and resends the rest through TcpResendConsumer. As a Consumer (accept), it runs a
 * DeviceEventConsumer request as a Single and hands the outcome to ModemActionCallback or
 * DeviceErrorHandler. Each role casts the fields to different types, so an instance must be built
 * with the argument types of the role it is used in.
 */
package app.modem.protocol;

import android.util.Log;
import android.view.View;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Consumer;
import app.device.DeviceEventConsumer;
import app.device.protocol.ProtocolSession;
import app.device.ui.DeviceErrorHandler;
import app.device.ui.PinSubmitTask;
import app.parse.ParseException;
import app.status.MessageRegistrar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.SocketException;
import java.util.List;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TcpErrorHandler implements Function<Throwable, ObservableSource<FrameContext>>, Consumer<Object> {

    /**
     * Read only by apply; accept ignores it.
     */
    public final int mode;
    /**
     * In apply, protocol is a TransferProtocol, pending the List of FrameContext, index an
     * AtomicInteger of finished frames, connection the ProtocolSession and retryMap the per-frame
     * counter map. In accept they are a PinSubmitTask, the byte[] request data, a Byte, a byte[]
     * and a View.
     */
    public final Object protocol;
    public final Object pending;
    public final Number index;
    public final Object connection;
    public final Object retryMap;

    /**
     * Unlike UsbErrorHandler, the mode here is the last constructor argument.
     */
    public TcpErrorHandler(Object protocol, Object pending, Number index, Object connection, Object retryMap, int mode) {
        this.mode = mode;
        this.protocol = protocol;
        this.pending = pending;
        this.index = index;
        this.connection = connection;
        this.retryMap = retryMap;
    }

    @Override
    public void accept(Object value) {
        PinSubmitTask task = (PinSubmitTask) this.protocol;
        // The request is built with code 13 from pending. The chain's subscribe callbacks are both
        // empty consumers, so the outcome is handled only in its doOnSuccess and doOnError steps.
        DeviceEventConsumer call = new DeviceEventConsumer(task.presenter.repository, 13, (byte[]) this.pending);
        View view = (View) this.retryMap;
        // The write of the long address runs on the IO pool and its result is delivered on the
        // main thread to the step that connects; DeviceErrorHandler takes an error of either.
        Single.create(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ModemActionCallback(task, (Byte) this.index, (byte[]) this.connection, view, 3))
                .doOnError(new DeviceErrorHandler(task, view, 1)).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    @Override
    public ObservableSource<FrameContext> apply(Throwable thr) throws java.io.IOException {
        // The modes differ only in what runs after a reconnect. They use TcpResendConsumer modes
        // 2, 3 and 0 and UsbErrorHandler modes 7, 8 and 5. Only mode 1 pauses 500 ms per frame.
        switch (this.mode) {
            case 0: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), String.valueOf(thr.getMessage()));
                // оставшиеся неотправленные кадры
                Observable<FrameContext> from = Observable.fromIterable(((List<FrameContext>) this.pending).subList(((AtomicInteger) this.index).get(), ((List<FrameContext>) this.pending).size()));
                // Transfer and parse failures are not retried: throwing from the resume function
                // ends the stream with an error instead of resuming it.
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                // Only a socket failure is recovered. The underlying connection is reconnected
                // before the remaining frames are resubscribed, each resent by TcpResendConsumer,
                // and any send or check error from it ends the resumed stream.
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.connection.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException)", "UP SOCKET");
                    TcpResendConsumer consumer = new TcpResendConsumer((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 2);
                    // UsbErrorHandler mode 7 only reinstalls the global RxJava error handler and
                    // does not rethrow. CaseRunnable(0) runs whether the resumed stream completes
                    // or fails.
                    from = from.doOnNext(consumer).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 7)).doFinally(new CaseRunnable(0));
                }
                return from;
            }
            case 1: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), String.valueOf(thr.getMessage()));
                Observable<FrameContext> from2 = Observable.fromIterable(((List<FrameContext>) this.pending).subList(((AtomicInteger) this.index).get(), ((List<FrameContext>) this.pending).size()));
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.connection.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException)", "UP SOCKET");
                    TcpResendConsumer consumer = new TcpResendConsumer((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 3);
                    from2 = from2.doOnNext(consumer).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 8)).doFinally(new CaseRunnable(0));
                }
                return from2;
            }
            // Any mode other than 0 and 1 takes this block.
            default: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), String.valueOf(thr.getMessage()));
                Observable<FrameContext> from3 = Observable.fromIterable(((List<FrameContext>) this.pending).subList(((AtomicInteger) this.index).get(), ((List<FrameContext>) this.pending).size()));
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "), String.valueOf(thr.getMessage()));
                    throw sneakyThrow(thr);
                }
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.connection.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException) ", "UP SOCKET");
                    TcpResendConsumer consumer = new TcpResendConsumer((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 0);
                    from3 = from3.doOnNext(consumer).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 5)).doFinally(new CaseRunnable(0));
                }
                return from3;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

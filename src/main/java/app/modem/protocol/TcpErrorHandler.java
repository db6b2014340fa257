package app.modem.protocol;

import android.util.Log;
import android.view.View;

import app.callback.ErrorMapper;
import app.callback.ThrowingConsumer;
import app.device.protocol.ProtocolSession;
import app.device.ui.DeviceErrorHandler;
import app.device.ui.PinSubmitTask;
import app.parse.ParseException;
import app.reactive.EventStream;
import app.reactive.defaults.Callbacks;
import app.reactive.operator.PeekStream;
import app.rx.CallableSource;
import app.rx.ChainedCall;
import app.rx.SchedulerPool;
import app.scheduler.SchedulerProvider;
import app.status.MessageRegistrar;
import app.task.DriverTask;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fields are typed Object because their meaning depends on the entry point. For accept they
 * are a PinSubmitTask, a byte[], a Byte, a byte[] and a View. For apply they are a
 * TransferProtocol, an ArrayList of frames, an AtomicInteger, a ProtocolSession and a HashMap.
 */
public final class TcpErrorHandler implements ErrorMapper, ThrowingConsumer {

    public final int mode;
    public final Object protocol;
    public final Object pending;
    public final Number index;
    public final Object connection;
    public final Object retryMap;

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
        // These casts assume the accept layout. An instance built for apply would fail here with
        // ClassCastException.
        PinSubmitTask task = (PinSubmitTask) this.protocol;
        DriverTask call = new DriverTask(task.presenter.driver, 13, (byte[]) this.pending);
        View view = (View) this.retryMap;
        // The driver call runs on the IO pool and its result is delivered on the provider's
        // scheduler before PinStep runs. The outer chain attaches DeviceErrorHandler to both.
        ChainedCall withStep = new ChainedCall(
                new CallableSource(0, call).runOn(SchedulerPool.IO).deliverOn(SchedulerProvider.getScheduler()),
                new PinStep(task, (Byte) this.index, (byte[]) this.connection, view, 3), 2);
        new ChainedCall(withStep, new DeviceErrorHandler(task, view, 1), 0).start();
    }

    @Override
    public Object apply(Object thr) {
        // The modes differ only in what runs after a reconnect. They use ResponseConsumer2 modes
        // 2, 3 and 0 and UsbErrorHandler modes 7, 8 and 5. Only mode 1 pauses 500 ms per frame.
        switch (this.mode) {
            case 0: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), ((Throwable) thr).getMessage());
                // оставшиеся неотправленные кадры
                EventStream from = EventStream.fromList(((ArrayList) this.pending).subList(((AtomicInteger) this.index).get(), ((ArrayList) this.pending).size()));
                // Transfer and parse errors end the stream instead of resuming.
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                // Only a socket error reconnects and resends the remaining frames.
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.socket.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException)", "UP SOCKET");
                    ResponseConsumer2 consumer = new ResponseConsumer2((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 2);
                    // The resumed frames do not advance the counter or flush input before the
                    // first frame. The error handler (mode 7) only resets the defaults.
                    from = new PeekStream(from, consumer, Callbacks.defaultConsumer, Callbacks.defaultAction).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 7)).doFinally(new CaseRunnable(0));
                }
                // For any other error type, the remaining frames come back as a plain stream with
                // no send step attached.
                return from;
            }
            case 1: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), ((Throwable) thr).getMessage());
                EventStream from2 = EventStream.fromList(((ArrayList) this.pending).subList(((AtomicInteger) this.index).get(), ((ArrayList) this.pending).size()));
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception)"), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.socket.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException)", "UP SOCKET");
                    ResponseConsumer2 consumer = new ResponseConsumer2((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 3);
                    from2 = new PeekStream(from2, consumer, Callbacks.defaultConsumer, Callbacks.defaultAction).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 8)).doFinally(new CaseRunnable(0));
                }
                return from2;
            }
            default: {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), TransferProtocol.tag, "sendRecvData (tcp do on err resume next)"), ((Throwable) thr).getMessage());
                EventStream from3 = EventStream.fromList(((ArrayList) this.pending).subList(((AtomicInteger) this.index).get(), ((ArrayList) this.pending).size()));
                if (thr instanceof TransferException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                if (thr instanceof ParseException) {
                    Log.e(MessageRegistrar.formatMessage(TransferProtocol.tag, "sendRecvData (tcp do on err resume next, th instanceof TransferException or Crc16Exception) "), ((Throwable) thr).getMessage());
                    throw sneakyThrow((Throwable) thr);
                }
                if (thr instanceof SocketException) {
                    ProtocolSession session = (ProtocolSession) this.connection;
                    session.socket.reconnect();
                    Log.e(TransferProtocol.tag + "sendRecvData (tcp do on err resume next, th instanceof SocketException) ", "UP SOCKET");
                    ResponseConsumer2 consumer = new ResponseConsumer2((TransferProtocol) this.protocol, session, (HashMap) this.retryMap, 0);
                    from3 = new PeekStream(from3, consumer, Callbacks.defaultConsumer, Callbacks.defaultAction).doOnError(new UsbErrorHandler((TransferProtocol) this.protocol, 5)).doFinally(new CaseRunnable(0));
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

package app.modem.core;

import android.content.Context;
import android.util.Log;

import channel.ChannelType;
import app.device.DeviceEventConsumer;
import app.device.protocol.ProtocolSession;
import app.modem.ReceiveHandler;
import app.modem.protocol.CaseRunnable;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import app.modem.protocol.SendRecvAction;
import app.modem.protocol.TcpErrorHandler;
import app.modem.protocol.TransferProtocol;
import app.modem.protocol.UsbErrorHandler;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.quaririx.monitor.domain.database.AppDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every protocol handler: sends a batch of request frames over the shared session's
 * transport (USB port or TCP socket) through TransferProtocol, with its re-requests and the
 * open-channel (password) step, and hands each answered frame to {@link #handle}. The emitter is
 * the caller's SingleEmitter (or ObservableEmitter for streamed reads); errors end it.
 */
public class BaseHandler {

    public static final String tag = BaseHandler.class.getSimpleName().concat(": ");

    /** The open link to the meter: address, password, transport or TCP connection. */
    public static ProtocolSession session;

    /** Text of the last status that ended a batch, for logs. */
    public static String statusText;

    public final TransferProtocol transfer = new TransferProtocol();
    /** Work of this handler in flight; {@link #dispose()} ends it. */
    public CompositeDisposable disposables = new CompositeDisposable();
    public final Context context;
    /** Null for a handler built without a context. */
    public final AppDatabase database;

    public BaseHandler() {
        this.context = null;
        this.database = null;
    }

    public BaseHandler(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance(context);
    }

    /**
     * Sends the frames in order on a background thread. USB: the re-request limit is the
     * transport's, each frame is written with its header and checked by checkRecvDataUsb. TCP: the
     * limit is the connection's, input is flushed before the first frame, and a socket error
     * reconnects and resends the frames not yet answered. Each answered frame goes to handle().
     */
    public void sendCommands(List<FrameContext> frames, Object emitter) {
        ProtocolSession connection = session;
        HashMap map = new HashMap<>();
        AtomicInteger counter = new AtomicInteger();
        Observable<FrameContext> stream = Observable.fromIterable(frames);
        if (ChannelType.ordinalOf(connection.channelType) == 0) {
            transfer.retryLimit = connection.transport.reRequestNumber;
            stream = stream.doOnNext(new SendRecvAction(transfer, 0, connection, map, counter))
                    .doOnError(new UsbErrorHandler(transfer, 0))
                    .doFinally(new CaseRunnable(0));
        } else {
            transfer.retryLimit = connection.connection.retryCount;
            stream = stream.doOnNext(new SendRecvAction(transfer, 0, counter, connection, map))
                    .doOnError(new UsbErrorHandler(transfer, 1))
                    .onErrorResumeNext(new TcpErrorHandler(transfer, frames, counter, connection, map, 0))
                    .doFinally(new CaseRunnable(0));
        }
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(stream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new DeviceEventConsumer(this, 10, emitter))
                .doFinally(new CaseRunnable(1))
                .subscribe(Functions.emptyConsumer(), new ReceiveHandler(emitter, 4)));
    }

    /**
     * Per-frame step, overridden by each handler for the requests it knows. Here: the
     * transformation coefficients are stored (see processFrame); any other request emits true on
     * STATE_00, otherwise its status.
     */
    public void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
        if (frame.command.ordinal() == 18) {
            processFrame(frame, emitter);
            return;
        }
        if (frame.status.state == ResponseStatus.STATE_00) {
            emit(emitter, true);
        } else {
            emit(emitter, frame.status.state);
        }
    }

    /**
     * READ_TRANSFORMATION_COEFFICIENTS: the voltage and current coefficients, two bytes each, high
     * byte first, become session.startCode and session.endCode. Nothing is emitted on success
     * (the batch goes on); another status is emitted.
     */
    public static void processFrame(FrameContext frame, Object emitter) {
        if (frame.status.state != ResponseStatus.STATE_00) {
            emit(emitter, frame.status.state);
            return;
        }
        byte[] data = frame.data;
        session.startCode = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        session.endCode = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    /** Delivers a value to a SingleEmitter (onSuccess) or an ObservableEmitter (onNext). */
    public static void emit(Object emitter, Object value) {
        if (emitter instanceof SingleEmitter) {
            ((SingleEmitter<Object>) emitter).onSuccess(value);
        } else {
            ((ObservableEmitter<Object>) emitter).onNext(value);
        }
    }

    /** Ends a SingleEmitter or an ObservableEmitter with an error. */
    public static void fail(Object emitter, Throwable error) {
        if (emitter instanceof SingleEmitter) {
            ((SingleEmitter<Object>) emitter).tryOnError(error);
        } else {
            ((ObservableEmitter<Object>) emitter).tryOnError(error);
        }
    }

    /** True when the meter's coefficients have not been read on this link yet. */
    public static boolean needsInitialization() {
        return session == null || session.startCode == null || session.endCode == null;
    }

    /** True while there is no open link. */
    public static boolean isOfflineMode() {
        return session == null;
    }

    /** Error step of the batch chains: logs the end of the exchange. */
    public static void reset() {
        Log.i(tag, "reset");
    }

    /** Error step of the profile read chains (ModemBatch): as {@link #reset()}. */
    public static void onFailure() {
        reset();
    }

    /** Ends this handler's work in flight; the link stays open. */
    public void dispose() {
        disposables.clear();
    }
}

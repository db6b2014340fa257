/*
 * Turns device response frames into results for a waiting SingleEmitter and, for the radio-modem
 * search commands, queues follow-up requests on the background pool. handle switches on the
 * command's enum ordinal. Simple cases emit true when the state ordinal is 0 and emit the state
 * object otherwise. Cases 2 and 6 also write the address and serial number into the static
 * BaseHandler.session. Case 43 sends the RM_GET_LIST_FOUND request, and case 44 either resends a
 * busy request (counted by retryCount) or queues one RM_GET_FOUND_BY_INDEX request per found
 * modem. Case 45 adds each reply to the static foundModems and counts foundCount down until the
 * last reply completes the emitter.
 */
package app.usb;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import androidx.appcompat.app.AppCompatActivity;
import app.util.Constants;
import channel.ChannelType;
import app.device.protocol.DeviceNames;
import app.modem.core.BaseHandler;
import app.model.DeviceEntity;
import app.modem.ReceiveHandler;
import app.modem.protocol.CaseRunnable;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseConsumer;
import app.modem.protocol.ResponseStatus;
import app.modem.protocol.TcpErrorHandler;
import app.modem.protocol.TransferProtocol;
import app.modem.protocol.UsbErrorHandler;
import app.db.schema.DeviceProtocol;
import app.connection.ConnectionSettingsLauncher;
import app.device.DeviceEventConsumer;
import app.modem.protocol.SendRecvAction;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.device.protocol.ProtocolSession;
import io.reactivex.rxjava3.core.SingleEmitter;
import usb.TcpConnection;
import usb.UsbSerialTransfer;

import ru.quaririx.monitor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles the command codes listed in handle and passes any other code to the base handler.
 * Results reach the caller as true or false, or as the ResponseStatus itself.
 */
public final class UsbProtocolHandler extends BaseHandler {

    /**
     * Selectable baud rates in ascending order, from 300 up to 921600.
     */
    public static final int[] baudRates = {300, 600, 1200, 2400, 4800, 9600, 19200, 28800, 38400, 57600, 76800, 115200, 230400, 921600};
    /**
     * Maps two display labels to the UsbSerialPort parity constants for none and odd. The map is
     * wrapped unmodifiable, so any later put throws UnsupportedOperationException.
     */
    public static final Map<String, Integer> parityModes = Collections.unmodifiableMap(new HashMap<String, Integer>(2) {{
        put("\u043d\u0435\u0442", UsbSerialPort.PARITY_NONE);
        put("\u043d\u0435\u0447\u0435\u0442", UsbSerialPort.PARITY_ODD);
    }});

    public UsbSerialPort port;
    public List<UsbSerialDriver> portList;
    public UsbSerialDriver driver;

    /**
     * Each entry pairs a title string and an icon drawable with a one-Context method of ConnectionSettingsLauncher found
     * by reflection. getMethod throws NoSuchMethodException when a name is absent, which is why
     * the constructor declares it.
     */
    public final ArrayList<MethodInfo> commands = new ArrayList<>(Arrays.asList(
            new MethodInfo(R.string.connection_type_rs, R.drawable.ic_connection_rs,
                    ConnectionSettingsLauncher.class.getMethod("openRsSettings", Context.class)),
            new MethodInfo(R.string.connection_type_oid, R.drawable.ic_connection_oid,
                    ConnectionSettingsLauncher.class.getMethod("openOidSettings", Context.class)),
            new MethodInfo(R.string.connection_type_radio_modem, R.drawable.ic_connection_radio_modem,
                    ConnectionSettingsLauncher.class.getMethod("openRadioModemSettings", Context.class)),
            new MethodInfo(R.string.connection_type_tcp, R.drawable.ic_connection_tcp,
                    ConnectionSettingsLauncher.class.getMethod("openTcpSettings", Context.class)),
            new MethodInfo(R.string.connection_type_terminal, R.drawable.ic_connection_terminal,
                    ConnectionSettingsLauncher.class.getMethod("openTerminalSettings", Context.class))
    ));

    public static UsbSerialTransfer usbTransfer;
    /**
     * Receives one FoundModem per case 45 reply. It is static and is not created in this class, so
     * it must be assigned before any case 45 frame arrives.
     */
    public static ArrayList<FoundModem> foundModems;
    public static TcpConnection tcpConnection;
    public final DeviceProtocol pendingRequests = new DeviceProtocol(18);
    /** The USB manager and the adapter (driver and port) picked in the form. */
    public final UsbContext usbContext = new UsbContext();
    /**
     * Counts case 44 resends of a busy request. It starts at zero in the constructor and is only
     * incremented here, so the limit of five applies across all case 44 frames for this handler's
     * lifetime.
     */
    public final AtomicInteger retryCount;

    /**
     * Number of case 45 replies still expected. Case 44 sets it from the first data byte and case
     * 45 counts it down.
     */
    public int foundCount;


    /**
     * The commands field initializer, with its reflective lookups, runs after super(activity) and
     * before the UsbManager is fetched into usbContext.
     */
    public UsbProtocolHandler(AppCompatActivity activity)
            throws NoSuchMethodException {
        super(activity);
        this.usbContext.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        this.retryCount = new AtomicInteger();
        this.foundCount = 0;
    }


    /**
     * Builds a DeviceEntity from the static session. The name is looked up by the first two
     * characters of Constants.toHexString of the serial number, and a fixed default string is used
     * when no entry matches. The serial number must be non-null and its hex form at least two
     * characters long, or substring throws.
     */
    public static DeviceEntity buildDeviceInfo() {
          {
            DeviceEntity info = new DeviceEntity();
            // serialNum and, further down, longNetAddr both take the session's array reference,
            // not a copy.
            byte[] array = info.serialNum = BaseHandler.session.serialNumber;
            String code = Constants.toHexString(array).substring(0, 2);
            info.name = (String) DeviceNames.NAMES.getOrDefault(code,
                    "\u041d\u0435\u0442 \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438");
            info.shortNetAddr = BaseHandler.session.address;
            info.longNetAddr = BaseHandler.session.serialNumber;
            info.password = BaseHandler.session.password;

            return info;
        }
    }

    /**
     * For every case handled here, session must be a SingleEmitter, since it is cast before
     * onSuccess is called. The default case passes it on untouched.
     */
    @Override
    public final void handle(FrameContext frame, Object session)
            throws IOException, InterruptedException {
        TransferProtocol transferProvider = transfer;

        // Dispatch on the command code's position in its enum
        switch (frame.command.ordinal()) {
            // State ordinal 0 means success and yields true. Any other state is emitted as the
            // result itself, so the caller can tell the failure apart.
            case 39:
                if (frame.status.state.ordinal() == 0)
                    ((SingleEmitter<Object>) session).onSuccess(true);
                else
                    ((SingleEmitter<Object>) session).onSuccess(frame.status.state);
                break;

            // On success the first response byte becomes the session's short address.
            case 2: {
                if (frame.status.state.ordinal() == 0) {
                    BaseHandler.session.address = frame.responseBytes[0];
                    ((SingleEmitter<Object>) session).onSuccess(true);
                } else
                    ((SingleEmitter<Object>) session).onSuccess(frame.status.state);
            }
            break;

            case 6: {
                if (frame.status.state.ordinal() == 0) {
                    BaseHandler.session.address = frame.responseBytes[0];
                    // The first four data bytes are kept as the serial number and the whole array as
                    // serialAndReleaseDate. data needs at least four bytes.
                    BaseHandler.session.serialNumber = Arrays.copyOfRange(frame.data, 0, 4);
                    BaseHandler.session.serialAndReleaseDate = frame.data;
                    ((SingleEmitter<Object>) session).onSuccess(true);
                } else
                    ((SingleEmitter<Object>) session).onSuccess(frame.status.state);
            }
            break;

            // Only state ordinal 16 goes on to the search-list request. Every other state is
            // returned to the caller at once.
            case 43: {
                if (frame.status.state.ordinal() != 16) {
                    ((SingleEmitter<Object>) session).onSuccess(frame.status.state);
                    break;
                }
                ArrayList<FrameContext> commands = new ArrayList<>();
                CommandCode listCommand;
                commands.add(new FrameContext(listCommand = CommandCode.RM_GET_LIST_FOUND, listCommand.code));
                int value = frame.status.param;
                // Params above 4 are lowered by one. For example, 6 gives index 5 and 4 stays 4,
                // so params 4 and 5 both give index 4.
                int index = value > 4 ? value - 1 : value;

                ProtocolSession connection = BaseHandler.session;
                HashMap map = new HashMap<>();
                AtomicInteger counter = new AtomicInteger();
                Observable<FrameContext> contexts = Observable.fromIterable(commands);

                // Channel mode 0 takes its retry limit from transport.reRequestNumber. Mode 1
                // takes it from connection.retryCount and adds a TcpErrorHandler that resumes the
                // stream after an error. Any other mode adds no SendRecvAction, so the list
                // command goes straight on to DeviceEventConsumer.
                int mode = ChannelType.ordinalOf(connection.channelType);
                if (mode != 0) {
                    if (mode == 1) {
                        // The retry limit is written to the shared transfer object before the
                        // pipeline is subscribed, so it applies to this request's sends.
                        transferProvider.retryLimit = connection.connection.retryCount;
                        SendRecvAction consumer = new SendRecvAction(transferProvider, index, counter, connection, map);
                        Observable<FrameContext> stream = contexts.doOnNext(consumer).doOnError(new UsbErrorHandler(transferProvider, 1));
                        TcpErrorHandler errorHandler = new TcpErrorHandler(transferProvider, commands, counter, connection, map, 0);
                        contexts = stream.onErrorResumeNext(errorHandler).doFinally(new CaseRunnable(0));
                    }
                } else {
                    transferProvider.retryLimit = connection.transport.reRequestNumber;
                    SendRecvAction consumer = new SendRecvAction(transferProvider, index, connection, map, counter);
                    contexts = contexts.doOnNext(consumer).doOnError(new UsbErrorHandler(transferProvider, 0)).doFinally(new CaseRunnable(0));
                }

                {
                    // The requests run on the background pool and results are observed on the
                    // same pool. DeviceEventConsumer kind 10 hands each result on, and ReceiveHandler takes
                    // errors for the session.
                    Observable<FrameContext> pipeline = contexts.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                    pipeline.doOnNext(new DeviceEventConsumer(this, 10, session))
                            .doFinally(new CaseRunnable(1))
                            .subscribe(Functions.emptyConsumer(), new ReceiveHandler(session, 4));
                }
            }
            break;

            case 44: {
                // A busy device is asked again, at most five times
                if (frame.status.state.equals(ResponseStatus.STATE_08) && retryCount.get() < 5) {
                    // The busy frame itself is queued again, so the resend repeats the same
                    // command and payload.
                    retryCount.incrementAndGet();
                    ArrayList<FrameContext> commands = new ArrayList<>();
                    commands.add(frame);

                    {
                        ProtocolSession connection = BaseHandler.session;
                        HashMap map = new HashMap<>();
                        AtomicInteger counter = new AtomicInteger();

                        Observable<FrameContext> contexts = Observable.fromIterable(commands);

                        // ResponseConsumer modes 1 (USB) and 2 (TCP) re-send after 500 ms.
                        int mode = ChannelType.ordinalOf(connection.channelType);
                        // Same channel split as case 43, but with ResponseConsumer and
                        // error-handler kinds 2 and 3 in place of 0 and 1.
                        if (mode != 0) {
                            if (mode == 1) {
                                transferProvider.retryLimit = connection.connection.retryCount;
                                ResponseConsumer consumer = new ResponseConsumer(transferProvider, counter, connection, map, 2);
                                Observable<FrameContext> stream = contexts.doOnNext(consumer).doOnError(new UsbErrorHandler(transferProvider, 3));
                                TcpErrorHandler errorHandler = new TcpErrorHandler(transferProvider, commands, counter, connection, map, 1);
                                contexts = stream.onErrorResumeNext(errorHandler).doFinally(new CaseRunnable(0));
                            }
                        } else {
                            transferProvider.retryLimit = connection.transport.reRequestNumber;
                            ResponseConsumer consumer = new ResponseConsumer(transferProvider, connection, map, counter, 1);
                            contexts = contexts.doOnNext(consumer).doOnError(new UsbErrorHandler(transferProvider, 2)).doFinally(new CaseRunnable(0));
                        }

                        {
                            Observable<FrameContext> pipeline = contexts.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                            pipeline.doOnNext(new DeviceEventConsumer(this, 10, session))
                                    .doFinally(new CaseRunnable(1))
                                    .subscribe(Functions.emptyConsumer(), new ReceiveHandler(session, 5));
                        }
                    }
                } else if (frame.status.state.equals(ResponseStatus.STATE_08) && retryCount.get() >= 5) {
                    // After five resends the busy state ends the request, and the caller receives
                    // false instead of the state.
                    Log.e("STATE_08", "\u0423\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e \u0437\u0430\u043d\u044f\u0442\u043e \u0430\u043d\u0430\u043b\u043e\u0433\u0438\u0447\u043d\u044b\u043c \u043f\u0440\u043e\u0446\u0435\u0441\u0441\u043e\u043c. \u041e \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0438 \u043f\u0440\u043e\u0446\u0435\u0441\u0441\u0430 \u043c\u043e\u0436\u043d\u043e \u0441\u0443\u0434\u0438\u0442\u044c \u043f\u043e \u0441\u043b\u043e\u0432\u0443 \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u044f \u0437\u0430\u0434\u0430\u0447\u0438.");
                    ((SingleEmitter<Object>) session).onSuccess(false);
                } else {
                    byte count = frame.data[0];
                    // The top bit is masked off. For example, 0x85 gives 5 and 0xFF gives 127, so
                    // at most 127 requests are queued.
                    foundCount = count & 0x7F;

                    ArrayList<FrameContext> commands = new ArrayList<>();

                    // Indices start at 0: a count of 5 builds requests for 0 to 4, each being the
                    // command payload plus one index byte.
                    for (int i = 0; i < foundCount; i++) {
                        // Each payload is the RM_GET_FOUND_BY_INDEX code followed by one index
                        // byte, built here into a fresh buffer per request.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        buffer.write(CommandCode.RM_GET_FOUND_BY_INDEX.code);
                        byte[] arr = {(byte) i};
                        buffer.write(arr);
                        FrameContext item;
                        {
                            byte[] data = buffer.toByteArray();
                            item = new FrameContext(CommandCode.RM_GET_FOUND_BY_INDEX, data);
                        }
                        commands.add(item);
                    }
                    // foundCount equals the number of queued requests, which case 45 counts down.
                    // With nothing found the search ends here.
                    if (commands.isEmpty()) {
                        ((SingleEmitter<Object>) session).onSuccess(true);
                    } else {
                        // Hands the queued index requests to sendCommands. Their replies arrive as
                        // case 45 frames.
                        sendCommands(commands, session);
                    }
                }
            }
            break;
            // Each reply decrements foundCount whatever its state, but only replies whose state is
            // not STATE_07 are recorded. A recorded reply needs at least six data bytes: bytes 2
            // to 5 form the four-byte epc and the last byte is the rssi.
            case 45: {
                if (frame.status.state != ResponseStatus.STATE_07) {
                    byte[] epc = Arrays.copyOfRange(frame.data, 2, 6);
                    byte rssi = frame.data[frame.data.length - 1];
                    FoundModem fd = new FoundModem(epc, rssi);
                    foundModems.add(fd);
                }

                // With foundCount 3, the first two replies lower it to 2 and then 1, and the third
                // completes the emitter with true. A count of 0 or 1 completes on the first reply.
                if (foundCount > 1) {
                    foundCount = foundCount - 1;
                } else {
                    ((SingleEmitter<Object>) session).onSuccess(true);
                }
            }
            break;
            // Same true-or-state result as case 39.
            case 46: {
                if (frame.status.state.ordinal() == 0)
                    ((SingleEmitter<Object>) session).onSuccess(true);
                else
                    ((SingleEmitter<Object>) session).onSuccess(frame.status.state);
            }
            break;
            // Command codes not listed here are left to BaseHandler.
            default:
                super.handle(frame, session);
        }
    }
}

/*
 * Exchanges request frames with a meter over a ProtocolSession and checks the replies. A request
 * is the address and/or prefix, the payload and a CRC16 over them. Resends and open-channel
 * requests take channel 0 through readResponse and checkRecvDataUsb, and channel 1 through
 * writeAndRead and checkRecvDataTcp. The check methods, handleState and resendRequest call one
 * another recursively, sharing per-frame counters in retryMap, until a reply needs no further
 * action or a limit throws TransferException. Results go back into the FrameContext as
 * responseBytes, status and data.
 */
package app.modem.protocol;

import android.util.Log;

import app.channel.ChannelType;
import app.device.protocol.ProtocolSession;
import app.modem.EventDispatcher;
import app.parse.ParseException;
import app.protocol.Constants;
import app.status.MessageRegistrar;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class TransferProtocol {

    /**
     * Log prefix: the simple class name followed by a colon and a space.
     */
    public static final String tag = TransferProtocol.class.getSimpleName().concat(": ");
    /** The same prefix under the name ModemActionCallback uses. */
    public static final String TAG = tag;

    /**
     * Cap on re-requests for one frame, compared with counter 0 of its retryMap entry. At the
     * default of 0, the first empty reply throws in either check method.
     */
    public int retryLimit;

    /**
     * Picks the status byte by the shape of the reply. A 4-byte reply with an address set uses
     * byte 1, and an 8-byte reply uses byte 5 when a prefix is set or byte 0 is -4. Any other
     * reply yields STATE_00. The check methods call it only with a non-empty reply.
     */
    public static ParseResult parseState(ProtocolSession session, byte[] bytes) throws TransferException {
        ResponseStatus[] states = {ResponseStatus.STATE_00, ResponseStatus.STATE_01, ResponseStatus.STATE_02, ResponseStatus.STATE_03, ResponseStatus.STATE_04, ResponseStatus.STATE_05, ResponseStatus.STATE_06, ResponseStatus.STATE_07, ResponseStatus.STATE_08, ResponseStatus.STATE_09, ResponseStatus.STATE_0A, ResponseStatus.STATE_0B, ResponseStatus.STATE_0C, ResponseStatus.STATE_0D, ResponseStatus.STATE_0E, ResponseStatus.STATE_0F};
        int length = bytes.length;
        if (session.address == null || length != 4) {
            return ((session.prefix != null || bytes[0] == -4) && length == 8) ? stateFromByte(states, bytes[5]) : new ParseResult(states[0]);
        }
        return stateFromByte(states, bytes[1]);
    }

    /**
     * The high nibble takes precedence: 0x35 gives LONG_PROCEDURE with param 3 and ignores the 5,
     * while 0x05 gives states[5]. A byte of 0xA1, negative in Java, still gives a high nibble of
     * 10, because the mask drops the sign extension.
     */
    public static ParseResult stateFromByte(ResponseStatus[] states, byte b) throws TransferException {
        Constants.checkByte(b);
        // старший полубайт — длительная процедура, младший — индекс состояния
        int high = (b & 240) >> 4;
        int low = b & 15;
        if (high != 0) {
            return new ParseResult(ResponseStatus.LONG_PROCEDURE, high);
        }
        if (low != 0) {
            if (low >= states.length) {
                throw new TransferException();
            }
            return new ParseResult(states[low]);
        }
        return new ParseResult(ResponseStatus.STATE_00, low);
    }

    /**
     * Always writes the address by unboxing it, so the session needs one, and never writes the
     * prefix. The CRC covers the address and the payload. The reply only lands in
     * frame.responseBytes; its CRC and status are checked later by the check methods.
     */
    public static void sendFrame(ProtocolSession session, FrameContext frame) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(session.address.byteValue());
        outputStream.write(frame.payload);
        outputStream.write(Crc16.crc16(outputStream.toByteArray()));
        Constants.checkBytes(outputStream.toByteArray());
        byte[] received = session.writeAndRead(outputStream.toByteArray());
        Constants.checkBytes(received);
        frame.responseBytes = received;
    }

    /** sendFrame under the name ResponseConsumer uses. */
    public static void prepareTcpRequest(ProtocolSession session, FrameContext frame) throws IOException {
        sendFrame(session, frame);
    }

    /**
     * Uses the same framing as resendRequest: the address if set, the prefix if set, the payload,
     * then a CRC over all of it, sent through readResponse.
     */
    public static void sendFrameWithHeader(ProtocolSession session, FrameContext frame) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Byte address = session.address;
        if (address != null) {
            outputStream.write(address.byteValue());
        }
        byte[] prefix = session.prefix;
        if (prefix != null) {
            outputStream.write(prefix);
        }
        outputStream.write(frame.payload);
        outputStream.write(Crc16.crc16(outputStream.toByteArray()));
        Constants.checkBytes(outputStream.toByteArray());
        byte[] received = session.readResponse(outputStream.toByteArray());
        Constants.checkBytes(received);
        frame.responseBytes = received;
    }

    /** sendFrameWithHeader under the name ResponseConsumer uses. */
    public static void prepareUsbRequest(ProtocolSession session, FrameContext frame) throws IOException {
        sendFrameWithHeader(session, frame);
    }

    /**
     * Installs an EventDispatcher as RxJava's global error handler in place of any earlier one;
     * UsbErrorHandler calls this on every error it receives.
     */
    public static void initDefaults() {
        RxJavaPlugins.setErrorHandler(new EventDispatcher(12));
    }

    public final void checkRecvDataTcp(ProtocolSession session, FrameContext frame, HashMap retryMap) throws TransferException, ParseException, IOException {
        // Each frame gets counters starting at [0, 0]. The map is keyed by the frame object and
        // shared across resends, so the counts persist through the recursion.
        if (!retryMap.containsKey(frame)) {
            retryMap.put(frame, new ArrayList<>(Arrays.asList(0, 0)));
        }
        // An empty reply, or a frame past 10 status retries, ends here: it is re-requested while
        // under both limits and throws otherwise, with the status message when there was a reply.
        // With retryLimit 3, the first three empty replies in a row are re-requested and the
        // fourth throws.
        if (frame.responseBytes.length <= 0 || ((Integer) ((List) retryMap.get(frame)).get(1)).intValue() >= 10) {
            if (((Integer) ((List) retryMap.get(frame)).get(0)).intValue() < this.retryLimit && ((Integer) ((List) retryMap.get(frame)).get(1)).intValue() < 10) {
                resendRequest(session, frame, retryMap, false);
                return;
            }
            if (((Integer) ((List) retryMap.get(frame)).get(0)).intValue() >= this.retryLimit || ((Integer) ((List) retryMap.get(frame)).get(1)).intValue() >= 10) {
                Log.e(MessageRegistrar.appendTo(new StringBuilder(), tag, "checkRecvDataTCP"), "Received data for CustomRequest: " + frame + " is empty, re-request limit exceeded, throwing TransferException");
                if (frame.responseBytes.length == 0) {
                    throw new TransferException();
                }
                throw new TransferException(frame.status.state.message);
            }
            return;
        }
        // A non-empty reply is parsed only once counter 0 is back to 0. Each nested call lowers it
        // by one and flushes input before recursing, so [2, 0] takes two flushes to reach [0, 0].
        // A reply that follows empty ones thus clears the count, and retryLimit caps consecutive
        // empty replies.
        if (((Integer) ((List) retryMap.get(frame)).get(0)).intValue() == 0) {
            Crc16.verify(frame.responseBytes);
            frame.status = parseState(session, frame.responseBytes);
            Constants.checkBytes(frame.responseBytes);
            // Data drops the header and the 2-byte CRC: one address byte when an address is set,
            // else five bytes. A 10-byte reply with an address gives data from bytes 1 to 7.
            if (session.address != null) {
                byte[] bytes = frame.responseBytes;
                frame.data = Arrays.copyOfRange(bytes, 1, bytes.length - 2);
            } else {
                byte[] bytes = frame.responseBytes;
                frame.data = Arrays.copyOfRange(bytes, 5, bytes.length - 2);
            }
            // handleState may resend and re-enter this method, so this call returns only after
            // every nested exchange for the frame has returned or thrown.
            handleState(session, frame, retryMap);
            return;
        }
        List list = (List) retryMap.get(frame);
        list.set(0, Integer.valueOf(((Integer) list.get(0)).intValue() - 1));
        retryMap.put(frame, list);
        session.flushInput();
        checkRecvDataTcp(session, frame, retryMap);
    }

    /** checkRecvDataTcp under the name ResponseConsumer uses. */
    public final void sendTcpRequest(ProtocolSession session, FrameContext frame, HashMap retryMap) throws TransferException, ParseException, IOException {
        checkRecvDataTcp(session, frame, retryMap);
    }

    public final void checkRecvDataUsb(ProtocolSession session, FrameContext frame, HashMap retryMap) throws TransferException, ParseException, IOException {
        if (!retryMap.containsKey(frame)) {
            retryMap.put(frame, new ArrayList<>(Arrays.asList(0, 0)));
        }
        // Unlike the TCP check, the limits are tested first: at counter 0 >= retryLimit or counter
        // 1 >= 10 it throws at once, without another request.
        if (frame.responseBytes.length <= 0 || ((Integer) ((List) retryMap.get(frame)).get(1)).intValue() >= 10) {
            if (((Integer) ((List) retryMap.get(frame)).get(0)).intValue() >= this.retryLimit || ((Integer) ((List) retryMap.get(frame)).get(1)).intValue() >= 10) {
                if (frame.responseBytes.length == 0) {
                    throw new TransferException();
                }
                throw new TransferException(frame.status.state.message);
            }
            // Without the alert sequence an empty reply is simply re-requested, which counts
            // toward retryLimit.
            if (!session.transport.alertSequence) {
                resendRequest(session, frame, retryMap, false);
                return;
            }
            // пустой ответ: шлем сигнал тревоги и проверяем связь, при ответе повторяем запрос
            for (int attempt = 0; frame.responseBytes.length == 0 && attempt < 3; attempt++) {
                CommandCode commandCode = CommandCode.ALERT_SEQUENCE;
                session.transport.writeInChunks(commandCode.code);
                for (int probe = 0; probe < 2; probe++) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(session.address.byteValue());
                    outputStream.write(CommandCode.TEST_CONNECTION.code);
                    outputStream.write(Crc16.crc16(outputStream.toByteArray()));
                    int channel = ChannelType.ordinalOf(session.channelType);
                    byte[] received = channel != 0 ? new byte[0] : session.readResponse(outputStream.toByteArray());
                    if (received.length > 0) {
                        // Only the status retries start again: the re-request count goes on, so a
                        // request the meter never answers ends at the limit.
                        retryMap.put(frame, new ArrayList<>(Arrays.asList(((List) retryMap.get(frame)).get(0), 0)));
                        resendRequest(session, frame, retryMap, false);
                        return;
                    }
                }
            }
            // No round got an answer: the meter stays silent.
            throw new TransferException();
        }
        // A non-empty reply is parsed right away, with no unwinding of counter 0 as in
        // checkRecvDataTcp, so the re-request count carries on.
        Crc16.verify(frame.responseBytes);
        frame.status = parseState(session, frame.responseBytes);
        // The header is 5 bytes when there is no address or the reply starts with -4, and 1 byte
        // otherwise.
        if (session.address == null || frame.responseBytes[0] == -4) {
            byte[] bytes = frame.responseBytes;
            frame.data = Arrays.copyOfRange(bytes, 5, bytes.length - 2);
        } else {
            byte[] bytes = frame.responseBytes;
            frame.data = Arrays.copyOfRange(bytes, 1, bytes.length - 2);
        }
        handleState(session, frame, retryMap);
    }

    /** checkRecvDataUsb under the name ResponseConsumer uses. */
    public final void sendUsbRequest(ProtocolSession session, FrameContext frame, HashMap retryMap) throws TransferException, ParseException, IOException {
        checkRecvDataUsb(session, frame, retryMap);
    }

    public final void handleState(ProtocolSession session, FrameContext frame, HashMap retryMap) throws TransferException, ParseException, IOException {
        // Acts on the status ordinal. Ordinals 2 and 6 resend as a status retry, which the check
        // methods cap at 10. Ordinal 5 opens the channel, and any other ordinal ends the handling
        // here.
        int ordinal = frame.status.state.ordinal();
        if (ordinal == 2) {
            Constants.checkBytes(frame.responseBytes);
            resendRequest(session, frame, retryMap, true);
        } else if (ordinal == 5) {
            Constants.checkBytes(frame.responseBytes);
            // The open-channel request is the address and OPEN_CHANNEL_CONNECTION, and/or the
            // prefix and Q, then the password and the CRC. Channels other than 0 and 1 send nothing.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Byte address = session.address;
            if (address != null) {
                outputStream.write(address.byteValue());
                outputStream.write(CommandCode.OPEN_CHANNEL_CONNECTION.code);
            }
            byte[] prefix = session.prefix;
            if (prefix != null) {
                outputStream.write(prefix);
                outputStream.write(CommandCode.Q.code);
            }
            outputStream.write(session.password);
            outputStream.write(Crc16.crc16(outputStream.toByteArray()));
            // The open-channel reply replaces frame.responseBytes and goes through the channel's
            // check on the same frame and counters, so frame.status afterwards comes from that
            // reply.
            int channel = ChannelType.ordinalOf(session.channelType);
            if (channel != 0) {
                if (channel == 1) {
                    byte[] received = session.writeAndRead(outputStream.toByteArray());
                    Constants.checkBytes(received);
                    frame.responseBytes = received;
                    checkRecvDataTcp(session, frame, retryMap);
                }
            } else {
                byte[] received = session.readResponse(outputStream.toByteArray());
                frame.responseBytes = received;
                checkRecvDataUsb(session, frame, retryMap);
            }
            // If the status after opening is STATE_00, the original payload is re-requested, and
            // that counts toward retryLimit.
            if (frame.status.state == ResponseStatus.STATE_00) {
                resendRequest(session, frame, retryMap, false);
            }
        } else if (ordinal == 6) {
            Constants.checkBytes(frame.responseBytes);
            resendRequest(session, frame, retryMap, true);
        }
    }

    /**
     * Повторно отправляет запрос. Счетчики в retryMap: [0] — перезапросы,
     * [1] — повторы по статусу ответа.
     */
    public final void resendRequest(ProtocolSession session, FrameContext frame, HashMap retryMap, boolean dataRetry) throws TransferException, ParseException, IOException {
        Constants.checkBytes(frame.responseBytes);
        List list = (List) retryMap.get(frame);
        // The counter rises before sending, so the nested check sees the new value; this is what
        // stops the recursion at retryLimit or at 10.
        if (dataRetry) {
            list.set(1, Integer.valueOf(((Integer) list.get(1)).intValue() + 1));
        } else {
            list.set(0, Integer.valueOf(((Integer) list.get(0)).intValue() + 1));
        }
        retryMap.put(frame, list);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Byte address = session.address;
        if (address != null) {
            outputStream.write(address.byteValue());
        }
        byte[] prefix = session.prefix;
        if (prefix != null) {
            outputStream.write(prefix);
        }
        outputStream.write(frame.payload);
        outputStream.write(Crc16.crc16(outputStream.toByteArray()));
        // The reply is checked by the method for the channel, which may recurse back here.
        // Channels other than 0 and 1 return with the counter raised and nothing sent.
        int channel = ChannelType.ordinalOf(session.channelType);
        if (channel != 0) {
            if (channel != 1) {
                return;
            }
            byte[] received = session.writeAndRead(outputStream.toByteArray());
            frame.responseBytes = received;
            checkRecvDataTcp(session, frame, retryMap);
            return;
        }
        byte[] received = session.readResponse(outputStream.toByteArray());
        frame.responseBytes = received;
        checkRecvDataUsb(session, frame, retryMap);
    }
}

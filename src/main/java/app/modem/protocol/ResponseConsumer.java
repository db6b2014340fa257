/*
 * Sends one request for each emitted FrameContext through TransferProtocol and counts attempts in
 * a shared AtomicInteger. mode picks the path: 0 and 4 send over USB at once, 1 sends over USB
 * after a 500 ms sleep, 2 sends over TCP after a 500 ms sleep, and 3 and any other value send over
 * TCP at once. The TCP paths flush channel input only while the counter is still 0.
 */
package app.modem.protocol;

import io.reactivex.rxjava3.functions.Consumer;
import app.parse.ParseException;
import app.device.protocol.ProtocolSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResponseConsumer implements Consumer<Object> {

    public final TransferProtocol owner;
    public final ProtocolSession channel;
    public final HashMap pendingRequests;
    /**
     * Supplied by the caller and may be shared; it rises only after a send returns, so a send that
     * throws leaves the count unchanged.
     */
    public final AtomicInteger attemptCounter;
    public final int mode;

    public ResponseConsumer(TransferProtocol owner, ProtocolSession channel, HashMap pendingRequests, AtomicInteger attemptCounter,int mode){
        this.mode = mode;
        this.owner = owner;
        this.channel = channel;
        this.pendingRequests = pendingRequests;
        this.attemptCounter = attemptCounter;
    }

    /**
     * Sets the same fields as the other constructor but takes its parameters in a different order.
     */
    public ResponseConsumer(TransferProtocol owner, AtomicInteger attemptCounter, ProtocolSession channel, HashMap pendingRequests,int mode){
        this.mode = mode;
        this.owner = owner;
        this.attemptCounter = attemptCounter;
        this.channel = channel;
        this.pendingRequests = pendingRequests;

    }

    @Override
    public void accept(Object value) throws TransferException, ParseException, IOException, InterruptedException {
        FrameContext frame = (FrameContext) value;
        switch (this.mode){
            case 0:
                TransferProtocol.prepareUsbRequest(channel, frame);
                owner.sendUsbRequest(channel, frame, pendingRequests);
                // The counter rises once for each completed send, so after the first send later
                // TCP attempts skip the flush.
                attemptCounter.incrementAndGet();
                break;
            case 1:
                // The sleep blocks whichever thread runs this consumer; an interrupt ends the
                // attempt with InterruptedException before anything is sent.
                Thread.sleep(500L);
                TransferProtocol.prepareUsbRequest(channel, frame);
                owner.sendUsbRequest(channel, frame, pendingRequests);
                attemptCounter.incrementAndGet();
                break;
            case 2:
                Thread.sleep(500L);
                // входной буфер очищается только перед первой попыткой
                if (attemptCounter.get() == 0) {
                    channel.flushInput();
                }
                TransferProtocol.prepareTcpRequest(channel, frame);
                owner.sendTcpRequest(channel, frame, pendingRequests);
                attemptCounter.incrementAndGet();
                break;
            case 3:
                // Flushes input only before the first attempt, as in mode 2.
                if (attemptCounter.get() == 0) {
                    channel.flushInput();
                }
                TransferProtocol.prepareTcpRequest(channel, frame);
                owner.sendTcpRequest(channel, frame, pendingRequests);
                attemptCounter.incrementAndGet();
                break;
            case 4:
                TransferProtocol.prepareUsbRequest(channel, frame);
                owner.sendUsbRequest(channel, frame, pendingRequests);
                attemptCounter.incrementAndGet();
                break;
            default:
                // Flushes input only before the first attempt, as in mode 2.
                if (attemptCounter.get() == 0) {
                    channel.flushInput();
                }
                TransferProtocol.prepareTcpRequest(channel, frame);
                owner.sendTcpRequest(channel, frame, pendingRequests);
                attemptCounter.incrementAndGet();
                break;
        }

    }

}

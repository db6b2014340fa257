/*
 * Resends frames replayed after a reconnect: each FrameContext is sent with sendFrame and its
 * reply checked with checkRecvDataTcp. That check may resend on its own or throw, and a throw ends
 * the resumed stream.
 */
package app.modem.protocol;

import io.reactivex.rxjava3.functions.Consumer;
import app.device.protocol.ProtocolSession;
import app.parse.ParseException;

import java.io.IOException;
import java.util.HashMap;

public final class TcpResendConsumer implements Consumer<Object> {

    public final int mode;
    public final TransferProtocol protocol;
    public final ProtocolSession connection;
    public final HashMap retryMap;

    public TcpResendConsumer(TransferProtocol protocol, ProtocolSession connection, HashMap retryMap, int mode) {
        this.mode = mode;
        this.protocol = protocol;
        this.connection = connection;
        this.retryMap = retryMap;
    }

    @Override
    public void accept(Object resp) throws TransferException, ParseException, IOException, InterruptedException {
        // Modes 0, 1 and 2 behave the same, and every other mode first waits 500 ms on the calling
        // thread. The shared retryMap keeps each frame's counters across this resend, so a frame
        // sent again here does not start its limits afresh.
        switch (this.mode) {
            case 0:
                TransferProtocol.sendFrame(this.connection, (FrameContext) resp);
                this.protocol.checkRecvDataTcp(this.connection, (FrameContext) resp, this.retryMap);
                return;
            case 1:
                TransferProtocol.sendFrame(this.connection, (FrameContext) resp);
                this.protocol.checkRecvDataTcp(this.connection, (FrameContext) resp, this.retryMap);
                return;
            case 2:
                TransferProtocol.sendFrame(this.connection, (FrameContext) resp);
                this.protocol.checkRecvDataTcp(this.connection, (FrameContext) resp, this.retryMap);
                return;
            default:
                Thread.sleep(500L);
                TransferProtocol.sendFrame(this.connection, (FrameContext) resp);
                this.protocol.checkRecvDataTcp(this.connection, (FrameContext) resp, this.retryMap);
                return;
        }
    }
}

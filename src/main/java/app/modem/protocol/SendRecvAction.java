/*
 * Handles one frame of a send sequence: for each FrameContext it waits a fixed delay, sends the
 * frame, checks the reply and then increments a shared counter. Mode 0 frames with address and
 * prefix through sendFrameWithHeader and checks with checkRecvDataUsb. Mode 1 uses sendFrame and
 * checkRecvDataTcp and flushes input before the first frame. The counter rises only after the
 * check returns without throwing, so after an error its value is the position of the first frame
 * not done.
 */
package app.modem.protocol;

import io.reactivex.rxjava3.functions.Consumer;
import app.device.protocol.ProtocolSession;
import app.parse.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Отправляет кадр через {@link ProtocolSession} после заданной задержки
 * и проверяет ответ через {@link TransferProtocol}.
 */
public final class SendRecvAction implements Consumer<Object> {

    public final TransferProtocol protocol;
    public final int delaySeconds;
    public final AtomicInteger counter;
    public final int mode;
    public final ProtocolSession connection;
    public final HashMap retryMap;

    /**
     * The mode is fixed by argument order: the session before the counter selects mode 0, and the
     * counter before the session selects mode 1.
     */
    public SendRecvAction(TransferProtocol protocol, int delaySeconds, ProtocolSession connection, HashMap retryMap, AtomicInteger counter) {
        this.mode = 0;
        this.protocol = protocol;
        this.delaySeconds = delaySeconds;
        this.connection = connection;
        this.retryMap = retryMap;
        this.counter = counter;
    }

    public SendRecvAction(TransferProtocol protocol, int delaySeconds, AtomicInteger counter, ProtocolSession connection, HashMap retryMap) {
        this.mode = 1;
        this.protocol = protocol;
        this.delaySeconds = delaySeconds;
        this.counter = counter;
        this.connection = connection;
        this.retryMap = retryMap;
    }

    @Override
    public void accept(Object data) throws TransferException, ParseException, IOException, InterruptedException {
        switch (this.mode) {
            case 0:
                // The delay is in seconds, so 2 gives a 2000 ms sleep on the subscribing thread
                // before every frame, the first included.
                Thread.sleep(this.delaySeconds * 1000);
                TransferProtocol.sendFrameWithHeader(this.connection, (FrameContext) data);
                this.protocol.checkRecvDataUsb(this.connection, (FrameContext) data, this.retryMap);
                // A throw from the send or the check skips this increment, so the failed frame is
                // counted as not done.
                this.counter.incrementAndGet();
                return;
            default:
                Thread.sleep(this.delaySeconds * 1000);
                int count = this.counter.get();
                // перед первым кадром очищаем входной буфер
                if (count == 0) {
                    this.connection.flushInput();
                }
                TransferProtocol.sendFrame(this.connection, (FrameContext) data);
                this.protocol.checkRecvDataTcp(this.connection, (FrameContext) data, this.retryMap);
                this.counter.incrementAndGet();
                return;
        }
    }
}

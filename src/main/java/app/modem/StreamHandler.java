package app.modem;

import app.meter.MeterReader;
import app.modem.core.BaseHandler;
import app.modem.io.Sink;
import app.modem.protocol.FrameContext;
import app.modem.util.Constants;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class StreamHandler extends BaseHandler implements Callback {
    public static final int INITIAL_POS = 0;
    public int marker;
    public int limit;
    public boolean wrapped;
    public long offset;
    public long delta;
    public long position;
    public long windowSize;
    public Sink sink;
    public ChunkBuffer buffer;
    public MeterReader source;
    public Chunk currentChunk;
    public LinkedHashMap entries;
    public int blockSize, lastStatus, pendingCount;

    @Override
    public final void handleMessage(FrameContext context, s2.j_2 voucher)
            throws IOException, InterruptedException {
        final var connection = context.connectionType;
        final var payloadBytes = context.requestBytes;
        final var response = context.responseHandler;

        // Dispatch on the frame type's ordinal; status ordinal 0 means success.
        switch (connection.ordinal()) {
            case 33 -> {
                final var outcome = response.status;
                if (outcome.ordinal() != 0) {
                    ((C2.a_2) voucher).b(outcome);
                    disposables.f();
                    break;
                }
                wrapped = (payloadBytes[0] & 0x80) != 0;
                var offValue = new byte[]{
                        payloadBytes[payloadBytes.length - 2],
                        payloadBytes[payloadBytes.length - 1]
                };
                offset = Constants.bytesToLong(offValue);
            }
            case 37 -> {
                final var outcome = response.status;
                if (outcome.ordinal() != 0) {
                    ((C2.a_2) voucher).b(outcome);
                } else {
                    final int commandIndex = payloadBytes[0];
                    if (commandIndex < 0 || commandIndex >= Command.VALUES.length) {
                        throw new IOException("Unknown command index: " + commandIndex);
                    }
                    final var command = Command.VALUES[commandIndex];
                    switch (command.ordinal()) {
                        case 1 -> sendReply(voucher);
                        case 0 -> {
                            var seqBytes = new byte[]{
                                    payloadBytes[payloadBytes.length - 2],
                                    payloadBytes[payloadBytes.length - 1]
                            };
                            position = Constants.bytesToLong(seqBytes);
                            if (blockSize == 0) {
                                throw new IOException("Invalid block size: " + blockSize);
                            }
                            windowSize = 65536 - 65536 % blockSize;
                            delta = wrapped
                                    ? offset <= position
                                    ? windowSize - position + offset
                                    : offset - position
                                    : offset - position;
                            s2.i upstream = new C2.b_2(0, new ModemBatch(this, 0));
                            D2.h scheduler = K2.e_2.b;
                            C2.f_2 scheduled = upstream.e(scheduler).a(scheduler);
                            C2.c_2 mapped = new C2.c_2(scheduled, new ReceiveHandler(voucher, 3), 2);
                            new C2.c_2(mapped, new EventDispatcher(0), 0).b();
                        }
                        default -> ((C2.a_2) voucher).b(command);
                    }
                }
            }
            case 34 -> {
                final var outcome = response.status;
                if (outcome.ordinal() != 0) {
                    ((C2.a_2) voucher).b(outcome);
                } else {
                    if (payloadBytes[1] == 0) {
                        throw new IOException("Invalid block size: " + payloadBytes[1]);
                    }
                    blockSize = payloadBytes[1];
                    s2.i upstream = new C2.b_2(0, new ModemBatch(this, 1));
                    D2.h scheduler = K2.e_2.b;
                    C2.f_2 scheduled = upstream.e(scheduler).a(scheduler);
                    C2.c_2 mapped = new C2.c_2(scheduled, new ReceiveHandler(voucher, 2), 2);
                    new C2.c_2(mapped, new ModemBatch(this, 5), 0).b();
                }
            }
            case 36 -> {
                final var outcome = response.status;
                switch (outcome.ordinal()) {
                    case 0 -> sendReply(voucher);
                    case 16 -> {
                        Thread.sleep(response.delay * 1000L);
                        sendReply(voucher);
                    }
                    default -> ((C2.a_2) voucher).b(outcome);
                }
            }
            case 30 -> {
                final var outcome = response.status;
                if (outcome.ordinal() != 0) {
                    ((C2.a_2) voucher).b(outcome);
                } else {
                    final var dataWindow = this.buffer;
                    final var fragment = Arrays.copyOfRange(
                            payloadBytes, 1, payloadBytes.length);
                    for (byte value : fragment) {
                        ((ConcurrentLinkedQueue) dataWindow.queue).add(value);
                        if (((AtomicInteger) dataWindow.counter).incrementAndGet() >= dataWindow.capacity) {
                            dataWindow.flush();
                        }
                    }
                    buffer.session = voucher;
                    if (payloadBytes[0] == marker) {
                        buffer.capacity = ((ConcurrentLinkedQueue) buffer.queue).size();
                        buffer.flush();
                        disposables.f();
                        ((C2.a_2) voucher).b(entries);
                    }
                }
            }
            default -> {
            }
        }
        super.handleMessage(context, voucher);
    }

    public final void sendReply(s2.j_2 voucher) {
        s2.i upstream = new C2.b_2(0, new ModemBatch(this, 3));
        D2.h scheduler = K2.e_2.b;
        C2.f_2 scheduled = upstream.e(scheduler).a(scheduler);
        C2.c_2 mapped = new C2.c_2(scheduled, new ReceiveHandler(voucher, 0), 2);
        new C2.c_2(mapped, new ReceiveHandler(voucher, 1), 0).b();
    }
}

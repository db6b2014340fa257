/*
 * Drives a multi-frame exchange through handle. Failed statuses are emitted to the caller.
 * Successful frames update the shared window fields or start the next asynchronous step on the IO
 * scheduler. Frame 33 records the wrap bit and offset, frame 34 the block size, and frame 37
 * derives the distance from position to offset. Frame 30 streams fragment bytes into the buffer
 * until the marker fragment completes it. Frame 34 must come before frame 37, which otherwise
 * throws on a zero block size.
 */
package app.modem;

import app.meter.MeterReader;
import app.modem.core.BaseHandler;
import app.modem.protocol.FrameContext;
import app.modem.util.Constants;
import modem.TaskStatus;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import records.RecordGroup;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class StreamHandler extends BaseHandler {
    public static final int INITIAL_POS = 0;
    /**
     * Compared with each data fragment's first byte; a match marks the final fragment.
     */
    public int marker;
    public int limit;
    /**
     * Set from the top bit of frame 33's first byte; chooses the wrap-around formula for delta.
     */
    public boolean wrapped;
    public long offset;
    public long delta;
    public long position;
    public long windowSize;
    public ReadBuffer buffer;
    public MeterReader source;
    public Chunk currentChunk;
    public LinkedHashMap entries;
    /**
     * blockSize stays 0 until frame 34 arrives, and frame 37 rejects that value.
     */
    public int blockSize, lastStatus, pendingCount;
    /** The hour block decoded last; a block of another day ends the read. */
    public RecordGroup lastGroup;

    @Override
    public final void handle(FrameContext context, Object emitter)
            throws IOException, InterruptedException {
        final var code = context.command;
        final var payloadBytes = context.data;
        final var status = context.status;

        // Dispatch on the frame type's ordinal; status ordinal 0 means success.
        switch (code.ordinal()) {
            case 33 -> {
                final var outcome = status.state;
                if (outcome.ordinal() != 0) {
                    emit(emitter, outcome);
                    // After a failed frame 33 the shared disposables are released, so pending
                    // asynchronous steps stop.
                    disposables.dispose();
                    break;
                }
                // The top bit of the first payload byte flags wrap-around, so 0x85 gives true and
                // 0x05 false.
                wrapped = (payloadBytes[0] & 0x80) != 0;
                var offValue = new byte[]{
                        payloadBytes[payloadBytes.length - 2],
                        payloadBytes[payloadBytes.length - 1]
                };
                offset = Constants.bytesToLong(offValue);
            }
            case 37 -> {
                final var outcome = status.state;
                if (outcome.ordinal() != 0) {
                    emit(emitter, outcome);
                } else {
                    // A byte above 127 reads as negative here, so it is rejected along with
                    // indices past the end of VALUES.
                    final int commandIndex = payloadBytes[0];
                    if (commandIndex < 0 || commandIndex >= TaskStatus.VALUES.length) {
                        throw new IOException("Unknown command index: " + commandIndex);
                    }
                    final var taskStatus = TaskStatus.VALUES[commandIndex];
                    switch (taskStatus.ordinal()) {
                        case 1 -> sendReply(emitter);
                        case 0 -> {
                            var seqBytes = new byte[]{
                                    payloadBytes[payloadBytes.length - 2],
                                    payloadBytes[payloadBytes.length - 1]
                            };
                            position = Constants.bytesToLong(seqBytes);
                            if (blockSize == 0) {
                                throw new IOException("Invalid block size: " + blockSize);
                            }
                            // Largest multiple of the block size that fits in 65536; for example,
                            // block size 100 gives 65536 - 36 = 65500.
                            windowSize = 65536 - 65536 % blockSize;
                            // With wrap-around and the offset at or before the position, the count
                            // runs to the window's end and then on to the offset: window 65500,
                            // position 65000 and offset 10 give 510. Otherwise it is offset minus
                            // position.
                            delta = wrapped
                                    ? offset <= position
                                    ? windowSize - position + offset
                                    : offset - position
                                    : offset - position;
                            // The batch runs on an IO thread; both its success and its failure
                            // report back through the emitter.
                            Single.create(new ModemBatch(this, 0)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                    .doOnSuccess(new ReceiveHandler(emitter, 3)).doOnError(new EventDispatcher(0))
                                    .subscribe(value -> { }, new ReceiveHandler(emitter, 4));
                        }
                        default -> emit(emitter, taskStatus);
                    }
                }
            }
            case 34 -> {
                final var outcome = status.state;
                if (outcome.ordinal() != 0) {
                    emit(emitter, outcome);
                } else {
                    // Only a zero byte is refused, because the masking below reads the size as
                    // unsigned, so 0xC8 becomes 200.
                    if (payloadBytes[1] == 0) {
                        throw new IOException("Invalid block size: " + payloadBytes[1]);
                    }
                    blockSize = payloadBytes[1] & 0xFF;
                    Single.create(new ModemBatch(this, 1)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .doOnSuccess(new ReceiveHandler(emitter, 2)).doOnError(new ModemBatch(this, 5))
                            .subscribe(value -> { }, new ReceiveHandler(emitter, 4));
                }
            }
            case 36 -> {
                final var outcome = status.state;
                switch (outcome.ordinal()) {
                    case 0 -> sendReply(emitter);
                    case 16 -> {
                        // Status ordinal 16 carries a wait in seconds in param; the handling
                        // thread blocks for that long before asking again.
                        Thread.sleep(status.param * 1000L);
                        sendReply(emitter);
                    }
                    default -> emit(emitter, outcome);
                }
            }
            case 30 -> {
                final var outcome = status.state;
                if (outcome.ordinal() != 0) {
                    emit(emitter, outcome);
                } else {
                    final var dataWindow = this.buffer;
                    buffer.session = emitter;
                    final var fragment = Arrays.copyOfRange(
                            payloadBytes, 1, payloadBytes.length);
                    // Each byte after the first is queued, and reaching the buffer's capacity
                    // triggers a flush, so the data leaves in capacity-sized pieces.
                    for (byte value : fragment) {
                        ((ConcurrentLinkedQueue) dataWindow.queue).add(value);
                        if (dataWindow.counter.incrementAndGet() >= dataWindow.capacity) {
                            dataWindow.flush();
                        }
                    }
                    if (payloadBytes[0] == marker) {
                        // Shrinking capacity to what is still queued lets this last flush take the
                        // partial tail before the subscriptions are disposed and the entries
                        // emitted.
                        buffer.capacity = ((ConcurrentLinkedQueue) buffer.queue).size();
                        buffer.flush();
                        disposables.dispose();
                        emit(emitter, entries);
                    }
                }
            }
            // Other requests (the access password among them) are the base handler's.
            default -> super.handle(context, emitter);
        }
    }


    /** Asks for the task status; its answer goes on to the read's emitter, its error ends the read. */
    public final void sendReply(Object emitter) {
        // Success goes to the emitter through the ReceiveHandler built with 0; errors go to the
        // one built with 4, as in the other steps.
        Single.create(new ModemBatch(this, 3)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnSuccess(new ReceiveHandler(emitter, 0))
                .subscribe(value -> { }, new ReceiveHandler(emitter, 4));
    }
}

package app.modem;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.dispatch.CallbackDispatcher;

/**
 * Collects the bytes of the profile memory reads; each flush hands one hour block (capacity bytes)
 * to CallbackDispatcher kind 3. session is the emitter of the read.
 */
public final class ReadBuffer {
    public final ConcurrentLinkedQueue<Byte> queue = new ConcurrentLinkedQueue<>();
    public final AtomicInteger counter = new AtomicInteger();
    public int capacity;
    public Object session;
    public final StreamHandler modem;

    public ReadBuffer(int capacity, StreamHandler modem) {
        this.capacity = capacity;
        this.modem = modem;
    }

    /** Takes up to capacity bytes from the queue and decodes them as one block. */
    public void flush() throws IOException {
        int size = Math.min(capacity, queue.size());
        if (size == 0) {
            return;
        }
        byte[] block = new byte[size];
        for (int i = 0; i < size; i++) {
            block[i] = queue.poll();
        }
        counter.addAndGet(-size);
        try {
            new CallbackDispatcher(3, this).accept(block);
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }
}

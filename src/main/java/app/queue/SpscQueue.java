/*
 * Bounded queue for one producer thread and one consumer thread. It stores elements in its own
 * atomic array slots, where a null slot means free. Indices are published with lazySet. The
 * producer probes a slot lookAhead positions ahead, so it can skip per-slot checks until
 * producerLimit.
 */
package app.queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Single-producer single-consumer queue backed by a power-of-two sized array.
 */
public final class SpscQueue extends AtomicReferenceArray implements PlainQueue {

    public static final Integer lookaheadStep =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public final int mask;
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public final int lookAhead;
    public long producerLimit;

    public SpscQueue(final int capacity) {
        // Rounds up to a power of two: capacity 10 gives 16 slots and a mask of 15.
        super(1 << (32 - Integer.numberOfLeadingZeros(capacity - 1)));
        mask = length() - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded length: capacity 10 gives a lookAhead of 2,
        // and any capacity below 4 gives 0.
        lookAhead = Math.min(capacity / 4, lookaheadStep);
    }

    @Override
    public void clear() {
        // Calls poll, so only the consumer thread may clear.
        while (poll() != null || !isEmpty()) {
            // keep polling until empty or returns a null
        }
    }

    @Override
    public Object poll() {
        final long currentConsumerIndex = consumerIndex.get();
        final int entryOffset = (int) currentConsumerIndex & mask;
        // LoadLoad
        final Object entry = get(entryOffset);
        if (entry == null) {
            return null;
        }
        // StoreStore
        consumerIndex.lazySet(currentConsumerIndex + 1);
        // StoreStore & LoadStore
        lazySet(entryOffset, null);
        return entry;
    }

    @Override
    public boolean offer(Object entry) {
        if (entry == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final long pi = this.producerIndex.get();
        final int mask = this.mask;
        final int offset = (int) pi & mask;
        // If the slot lookAhead ahead is free, producerLimit moves there. Otherwise only the
        // target slot is checked, and the offer fails if it is occupied.
        if (pi >= producerLimit) {
            final long limit = lookAhead + pi;
            if (get((int) limit & mask) == null) {
                producerLimit = limit;
            } else if (get(offset) != null) {
                return false;
            }
        }

        // StoreStore & LoadStore
        lazySet(offset, entry);
        producerIndex.lazySet(pi + 1);
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reads the two indices separately, so across threads the result can be stale.
        return producerIndex.get() == consumerIndex.get();
    }
}

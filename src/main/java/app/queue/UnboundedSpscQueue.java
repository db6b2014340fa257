package app.queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Single-producer single-consumer queue that links a new buffer when the current one is full.
 */
public final class UnboundedSpscQueue implements PlainQueue {

    public static final int lookaheadStep =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    /**
     * Placed in a slot to tell the consumer that the element for this index sits at the same
     * offset in the next buffer.
     */
    public static final Object jumpMarker = new Object();

    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;

    public final int mask;
    public final int lookAhead;
    /**
     * Equal to mask because every linked buffer is created with the same length.
     */
    public final int consumerMask;

    public AtomicReferenceArray producerBuffer;
    public long producerLimit;
    public AtomicReferenceArray consumerBuffer;

    public UnboundedSpscQueue(final int capacity) {

        final int initCapacity = Math.max(8, capacity);
        // At least 8, rounded up to a power of two: capacity 10 gives 16 slots plus the link slot.
        final int size = 1 << (32 - Integer.numberOfLeadingZeros(initCapacity - 1));

        // One extra slot at index size holds the reference to the next buffer.
        AtomicReferenceArray buffer = new AtomicReferenceArray(size + 1);
        producerBuffer = buffer;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        mask = size - 1;
        lookAhead = Math.min(size / 4, lookaheadStep);
        consumerBuffer = buffer;
        consumerMask = mask;
        // First fast-path bound: with 16 slots, offers at indexes 0 to 13 skip the look-ahead
        // check.
        producerLimit = size - 2;
        producerIndex.lazySet(0L);
    }

    /**
     * Removes all elements from this Queue.
     */
    @Override
    public void clear() {
        // Polls, so it belongs on the consumer thread only.
        while (poll() != null || !isEmpty()) {
            // keep polling until empty or returns a null
        }
    }

    /**
     * Removes next element from this Queue if any.
     *
     * @return the removed element, or null if none is available
     */
    @Override
    public Object poll() {
        // LoadLoad
        final AtomicReferenceArray buffer = consumerBuffer;

        // LoadLoad
        final AtomicLong cIndex = consumerIndex;

        final long currentConsumerIndex = cIndex.get();
        final int consumerMask = this.consumerMask;
        final int entryOffset = (int) currentConsumerIndex & consumerMask;
        final Object entry = buffer.get(entryOffset);
        boolean isNextBuffer = entry == jumpMarker;

        if (entry != null && !isNextBuffer) {
            buffer.lazySet(entryOffset, null);
            // StoreStore
            cIndex.lazySet(currentConsumerIndex + 1);
            return entry;
        }
        if (isNextBuffer) {
            // The link is read from the extra slot and then cleared there.
            final AtomicReferenceArray nextBuffer =
                    (AtomicReferenceArray) buffer.get(consumerMask + 1);
            buffer.lazySet(consumerMask + 1, null);
            this.consumerBuffer = nextBuffer;
            // The producer stored the jumped element at the same offset in the new buffer.
            final Object e2 = nextBuffer.get(entryOffset);
            if (e2 != null) {
                nextBuffer.lazySet(entryOffset, null);
                // StoreStore
                cIndex.lazySet(currentConsumerIndex + 1);
            }

            return e2;
        }
        return null;
    }

    /**
     * Adds an element; a new buffer is linked when the current one is full.
     *
     * @param entry the element to add, not null
     */
    @Override
    public boolean offer(Object entry) {
        if (entry == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        final AtomicReferenceArray buffer = producerBuffer;
        final AtomicLong pIndex = producerIndex;
        final long currentProducerIndex = pIndex.get();
        final int mask = this.mask;
        final int offset = (int) currentProducerIndex & mask;
        // Below the limit the slot is known to be free, so no read is needed.
        if (currentProducerIndex < producerLimit) {
            buffer.lazySet(offset, entry);
            pIndex.lazySet(currentProducerIndex + 1);
            return true;
        }

        // If the slot lookAhead ahead is free, every slot up to it is free too, so the limit moves
        // to just before it.
        final long pid = currentProducerIndex + lookAhead;
        if (buffer.get((int) pid & mask) == null) {
            producerLimit = pid - 1;
            buffer.lazySet(offset, entry);
            pIndex.lazySet(currentProducerIndex + 1);
            return true;
        }

        // Otherwise write here only if the following slot is still free. If it is taken, the
        // buffer is treated as full and a new one is linked.
        final long nextIndex = currentProducerIndex + 1;
        if (buffer.get((int) nextIndex & mask) == null) {
            buffer.lazySet(offset, entry);
            pIndex.lazySet(nextIndex);
            return true;
        }

        // The entry and the link are stored before the jump marker, so a consumer that sees the
        // marker always finds both.
        final int capacity = buffer.length();
        // Same length as the current buffer, including its link slot, so consumerMask stays valid.
        final AtomicReferenceArray newBuffer = new AtomicReferenceArray(capacity);
        producerBuffer = newBuffer;
        // Index 20 with mask 15 gives a limit of 34.
        producerLimit = currentProducerIndex + mask - 1;
        // Place the new item onto the new buffer *before* linking it from the full one
        newBuffer.lazySet(offset, entry);
        // link into previous buffer
        buffer.lazySet(buffer.length() - 1, newBuffer);
        // mark the slot as a jump to the new buffer
        buffer.lazySet(offset, jumpMarker);
        // publish the producer index
        pIndex.lazySet(nextIndex);
        return true;
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }
}

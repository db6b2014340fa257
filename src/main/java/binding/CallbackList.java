/*
 * Holds listeners in a list and keeps a bit set of removal marks beside it. Bit i in lowBits marks
 * callback i for i under 64, and highBits[k] covers indices (k+1)*64 to (k+1)*64+63.
 * ObservableHolder drives notification through notifyChunks and notifyRange, counting reentry in
 * nesting. It removes marked callbacks only after the outermost pass ends, so indices stay valid
 * while the list is being walked.
 */
package binding;

import tracking.Tracker;

import app.databinding.TextSyncCallback;

import java.util.ArrayList;

public final class CallbackList implements Cloneable {
    /**
     * One shared tracker that every list gets from the no-argument constructor.
     */
    public static final Tracker DEFAULT_TRACKER = new Tracker(6);
    public final Tracker tracker;
    /**
     * Depth of notification passes in progress; marked callbacks are removed only once it drops
     * back to 0.
     */
    public int nesting;
    public long lowBits = 0L;
    public long[] highBits;
    public ArrayList callbacks;

    public CallbackList() {
        this.callbacks = new ArrayList();
        this.tracker = DEFAULT_TRACKER;
    }

    /**
     * For example, index 70 gives highIndex 1, so it reads highBits[0] bit 6; a missing or too
     * short highBits array reads as not set.
     */
    public final boolean isSet(int index) {
        if (index < 64) {
            return (this.lowBits & 1L << index) != 0L;
        } else if (this.highBits == null) {
            return false;
        } else {
            int highIndex = index / 64;
            int arrayIndex = highIndex - 1;
            if (arrayIndex >= this.highBits.length) {
                return false;
            } else {
                long bit = this.highBits[arrayIndex];
                return (bit & 1L << index % 64) != 0L;
            }
        }
    }

    /**
     * Walks callbacks from startIndex up to endIndex with bitMask tracking the matching bit of
     * errorBits, skipping marked ones. Only property ids 14 and 0 reach onChanged.
     */
    public final void notifyRange(ObservableHolder sender, int id, int startIndex, int endIndex, long errorBits) {
        long bitMask = 1L;
        int maxIndexOutOfRange = startIndex;

        while (maxIndexOutOfRange < endIndex) {
            if ((errorBits & bitMask) == 0L) {
                Object t = this.callbacks.get(maxIndexOutOfRange);
                this.tracker.getClass();
                ChangeListener callback = (TextSyncCallback) t;
                callback.getClass();
                if (id == 14 || id == 0) {
                    callback.onChanged();
                }
            }

            bitMask <<= 1;
            maxIndexOutOfRange++;
        }
    }

    /**
     * Recursing before notifying makes chunks run in ascending order: lowBits first, then
     * highBits[0], up to highBits[highIndex].
     */
    public final void notifyChunks(ObservableHolder sender, int id, int highIndex) {
        if (highIndex < 0) {
            this.notifyRange(sender, id, 0, Math.min(64, this.callbacks.size()), this.lowBits);
        } else {
            long errorBits = this.highBits[highIndex];
            int startIndex = (highIndex + 1) * 64;
            int endIndex = Math.min(this.callbacks.size(), startIndex + 64);
            this.notifyChunks(sender, id, highIndex - 1);
            this.notifyRange(sender, id, startIndex, endIndex, errorBits);
        }
    }

    @Override
    public final Object clone() {
        CallbackList defaultCallbackList;
        synchronized (this) {
            defaultCallbackList = null;
            try {
                defaultCallbackList = (CallbackList) super.clone();
                defaultCallbackList.lowBits = 0L;
                defaultCallbackList.highBits = null;
                defaultCallbackList.nesting = 0;
                defaultCallbackList.callbacks = new ArrayList();
                int i = 0;

                for (int size = callbacks.size(); i < size; ++i) {
                    if (!isSet(i)) {
                        defaultCallbackList.callbacks.add(callbacks.get(i));
                    }
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return defaultCallbackList;
    }

    /**
     * Walks from the top of the 64-slot block downward, starting at bit 63. Removing higher
     * indices first keeps the lower indices that are still to be checked in place.
     */
    public final void removeMarked(int startIndex, long bits) {
        long bitMask = Long.MIN_VALUE;

        for (int i = startIndex + 63; i >= startIndex; --i) {
            if ((bits & bitMask) != 0L) {
                this.callbacks.remove(i);
            }

            bitMask >>>= 1;
        }

    }

    /**
     * Indices under 64 set a bit in lowBits; larger ones first grow highBits to
     * callbacks.size()/64 entries, then set bit index % 64.
     */
    public final void markBit(int index) {
        if (index < 64) {
            this.lowBits |= 1L << index;
        } else {
            int highIndex = index / 64;
            int arrayIndex = highIndex - 1;
            if (this.highBits == null) {
                this.highBits = new long[this.callbacks.size() / 64];
            } else if (this.highBits.length <= arrayIndex) {
                long[] newBits = new long[this.callbacks.size() / 64];
                System.arraycopy(this.highBits, 0, newBits, 0, this.highBits.length);
                this.highBits = newBits;
            }

            this.highBits[arrayIndex] |= 1L << index % 64;
        }

    }
}

/*
 * Sends property changes to the callbacks in a CallbackList. The registry is read under this
 * object's lock, and the whole pass runs under the list's lock. nesting lets notifications reenter
 * during a pass. Removal marks are applied only when the outermost pass finishes.
 */
package binding;

public abstract class ObservableHolder {
    public transient CallbackList registry;

    public final void notifyPropertyChanged(int id) {
        CallbackList it;
        synchronized (this) {
            it = this.registry;
            // With no registry there is no one to notify, so the call returns at once.
            if (it == null) return;
        }
        synchronized (it) {
            ++it.nesting;
            int maxIndex = it.callbacks.size();
            long[] bits = it.highBits;
            int index;
            if (bits == null) {
                index = -1;
            } else {
                index = bits.length - 1;
            }

            it.notifyChunks(this, id, index);
            // Callbacks beyond the indices covered by highBits are notified with no skip bits. For
            // example, one highBits entry means indices 128 and up, while no array means 64 and
            // up.
            index = (index + 2) * 64;
            it.notifyRange(this, id, index, maxIndex, 0L);
            --it.nesting;
            if (it.nesting == 0) {
                long[] bitSet = it.highBits;
                long bit;
                if (bitSet != null) {
                    // Marked blocks are removed from the highest block down, and lowBits last, so
                    // no removal shifts a block still waiting to be removed.
                    for (int i = bitSet.length - 1; i >= 0; --i) {
                        bit = it.highBits[i];
                        if (bit != 0L) {
                            it.removeMarked((i + 1) * 64, bit);
                            it.highBits[i] = 0L;
                        }
                    }
                }

                bit = it.lowBits;
                if (bit != 0L) {
                    it.removeMarked(0, bit);
                    it.lowBits = 0L;
                }
            }
        }

    }
}

/*
 * Walks a progression from first to last by step and relies on last being reachable from first, as
 * IntProgression's constructor ensures, because it stops only on equality.
 */
package ranges;

import Y2.a_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator<Integer>, a_2 {
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // An empty progression starts with inRange false, so hasNext is false and nextInt throws
        // at once.
        this.inRange = step > 0 ? first <= last : first >= last;
        this.next = this.inRange ? first : last;
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int nextInt() {
        int value = this.next;
        // Reaching last clears inRange without adding step, so stepping past the Integer bounds
        // never happens.
        if (value == this.last) {
            if (!this.inRange) {
                throw new NoSuchElementException();
            }
            this.inRange = false;
        } else {
            this.next = value + this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.inRange;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final int step;
    public final int last;
    public boolean inRange;
    public int next;
}

/*
 * Holds an int arithmetic progression as first, last and step. The constructor moves the requested
 * end back to the last value that start actually reaches, so iterators can stop on equality with
 * last. iterator() builds a new IntProgressionIterator from the three fields on each call.
 */
package ranges;

import Y2.a_2;

import java.util.Iterator;

public abstract class IntProgression implements Iterable, a_2 {
    public IntProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // Rejected because negating it, as the negative-step branch does, overflows back to
        // itself.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        if (step > 0) {
            if (start < end) {
                int mod1 = end % step;
                if (mod1 < 0) {
                    mod1 += step;
                }
                int mod2 = start % step;
                if (mod2 < 0) {
                    mod2 += step;
                }
                // Example: start 0, end 10, step 3 gives mod1 1, mod2 0 and result 1, so last
                // becomes 9.
                int result = Math.floorMod(mod1 - mod2, step);
                if (result < 0) {
                    result += step;
                }
                end -= result;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                int negStep = -step;
                int mod1 = start % negStep;
                if (mod1 < 0) {
                    mod1 += negStep;
                }
                int mod2 = end % negStep;
                if (mod2 < 0) {
                    mod2 += negStep;
                }
                // Example: 10 down to 0 with step -3 gives result 1, so last rises to 1, giving
                // 10, 7, 4, 1.
                int result = Math.floorMod(mod1 - mod2, negStep);
                if (result < 0) {
                    result += negStep;
                }
                end += result;
            }
        }
        this.last = end;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }

    public final int first;
    public final int last;
    public final int step;
}

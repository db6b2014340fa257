/*
 * An IntProgression whose equals, hashCode and toString look only at first and last, not at step.
 * Every empty range, with first above last, equals every other and hashes to -1.
 */
package ranges;

public final class IntRange extends IntProgression {
    /**
     * Start 1 above end 0 makes this range empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (isEmpty() && ((IntRange)other).isEmpty()) return true;
            IntRange that = (IntRange)other;
            return this.first == that.first && this.last == that.last;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) return -1;
        return (31 * this.first + this.last);
    }

    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

}

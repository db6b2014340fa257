/*
 * Maps an index to its mirror position from the end of config.count items; for example, with count
 * 5, 0 becomes 4 and 4 becomes 0.
 */
package app.protocol;

import app.model.Snapshot;

import java.util.function.IntUnaryOperator;

public final class ReverseIndexOperator implements IntUnaryOperator {
    public final Snapshot config;

    public ReverseIndexOperator(Snapshot config) {
        this.config = config;
    }

    @Override
    public int applyAsInt(int operand) {
        return config.count - operand - 1;
    }
}

/*
 * Serves as an IntFunction whose kind picks the result: kind 0 turns the int into its decimal
 * string, and any other kind allocates an empty String array of that length.
 */
package app.device.ui;

import java.util.function.IntFunction;

public final class ArrayFactory implements IntFunction {
    public final int kind;

    public ArrayFactory(int i) {
        this.kind = i;
    }

    @Override // java.util.function.IntFunction
    public final Object apply(int i) {
        switch (this.kind) {
            case 0:
                return String.valueOf(i);
            default:
                // A negative i makes this throw NegativeArraySizeException.
                return new String[i];
        }
    }
}

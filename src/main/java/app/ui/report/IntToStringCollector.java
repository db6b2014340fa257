/*
 * Int consumer that appends each value's decimal string to the given list. Every kind behaves the
 * same, so feeding it IntStream.rangeClosed(1, 3) yields "1", "2", "3" for row headers.
 */
package app.ui.report;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class IntToStringCollector implements IntConsumer {
    public final int kind;
    public final ArrayList items;

    public IntToStringCollector(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void accept(int value) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default: {
                String string = String.valueOf(value);
                items.add(string);
                break;
            }
        }
    }
}

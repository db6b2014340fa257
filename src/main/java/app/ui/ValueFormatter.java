/*
 * Function formatting a number as text: kind 0 casts to Float and uses two decimals, and any other
 * kind uses four.
 */
package app.ui;

public final class ValueFormatter implements java.util.function.Function {
    public final int kind;

    public ValueFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object element) {
        return switch (kind) {
            case 0 -> String.format("%.2f", (Float) element);
            default -> String.format("%.4f", element);
        };
    }
}

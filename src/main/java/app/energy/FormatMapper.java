package app.energy;

import records.RecordGroup;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.function.Function;

/**
 * Kinds 0 and 1 format a BigDecimal with the stored DecimalFormat. Any other kind ignores its
 * input and returns the stored object as a RecordGroup. A kind that does not match the stored object
 * or the input type fails with ClassCastException.
 */
public final class FormatMapper implements Function {
    public final int kind;
    public final Object format;

    public FormatMapper(int i, Object obj) {
        this.kind = i;
        this.format = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((DecimalFormat) this.format).format((BigDecimal) obj);
            case 1:
                return ((DecimalFormat) this.format).format((BigDecimal) obj);
            default:
                return (RecordGroup) this.format;

        }
    }
}

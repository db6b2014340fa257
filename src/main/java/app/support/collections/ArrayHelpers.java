/*
 * Static array helpers that check their array arguments with Checks before copying with
 * System.arraycopy or Arrays.copyOfRange, plus a comma-separated join.
 */
package app.support.collections;

import java.io.IOException;
import java.util.Arrays;

import app.accessibility.BindingAdapters;
import app.checks.Checks;

public abstract class ArrayHelpers extends BindingAdapters {
    /**
     * Copies source[start, end) into destination from offset; an end before start gives a negative
     * length, which System.arraycopy rejects with IndexOutOfBoundsException.
     */
    public static void copyIntsInto(int offset, int start, int end, int[] sourceArray, int[] destinationArray) {
        Checks.checkParameterNotNull(sourceArray, "<this>");
        Checks.checkParameterNotNull(destinationArray, "destination");
        System.arraycopy(sourceArray, start, destinationArray, offset, end - start);
    }

    public static void copyObjectsInto(Object[] sourceArray, Object[] destinationArray, int offset, int start, int end) {
        Checks.checkParameterNotNull(sourceArray, "<this>");
        Checks.checkParameterNotNull(destinationArray, "destination");
        System.arraycopy(sourceArray, start, destinationArray, offset, end - start);
    }

    // Bit 4 of the mask selects the default start index 0
    public static void copyObjectsFrom(Object[] sourceArray, Object[] destinationArray, int offset, int start, int startOffset) {
        // Example: offset 2, start 5, startOffset 4 copies source[0, 5) to destination index 0;
        // with startOffset 0 it copies source[2, 5).
        copyObjectsInto(sourceArray, destinationArray, 0, (startOffset & 4) != 0 ? 0 : offset, start);
    }

    public static Object[] copyOfRangeChecked(int fromIndex, int toIndex, Object[] sourceArray) {
        Checks.checkParameterNotNull(sourceArray, "<this>");
        int size = sourceArray.length;
        // Only the upper bound gets this message; a fromIndex above toIndex or below zero is left
        // to Arrays.copyOfRange to reject.
        if (toIndex <= size) {
            Object[] arrays = Arrays.copyOfRange(sourceArray, fromIndex, toIndex);
            Checks.checkValueNotNull(arrays, "copyOfRange(...)");
            return arrays;
        }
        throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }

    /**
     * Joins with ", " and no prefix or suffix. CharSequences are appended as they are, Characters
     * as chars, and anything else, null included, through String.valueOf; ["a", 'b', 3, null]
     * gives "a, b, 3, null".
     */
    public static String joinToString(Object[] sourceArray) throws IOException {
        Appendable stringBuilder = new StringBuilder();
        stringBuilder.append((CharSequence) "");

        int index = 0;
        for (Object object : sourceArray) {
            index++;
            if (index > 1) {
                stringBuilder.append((CharSequence) ", ");
            }
            boolean z = true;
            if (object == null || !(object instanceof CharSequence)) {
                z = false;
            }
            if (z) {
                stringBuilder.append((CharSequence) object);
            } else if (object instanceof Character) {
                stringBuilder.append(((Character) object).charValue());
            } else {
                stringBuilder.append((CharSequence) String.valueOf(object));
            }
        }

        stringBuilder.append((CharSequence) "");
        String string = stringBuilder.toString();
        Checks.checkValueNotNull(string, "toString(...)");
        return string;
    }
}

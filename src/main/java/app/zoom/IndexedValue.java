/*
 * Immutable pair of an int index and an arbitrary object.
 */
package app.zoom;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}

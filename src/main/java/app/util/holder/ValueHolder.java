/*
 * Holds a mutable value next to its initial value; dirty starts false and is never set here.
 */
package app.util.holder;

public class ValueHolder {
    public final Object initialValue;
    public Object value;
    public boolean dirty = false;

    public ValueHolder(Object initial) {
        this.initialValue = initial;
        this.value = initial;
    }
}

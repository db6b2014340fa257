/*
 * ValueHolder subtype that adds no members; only its type sets it apart.
 */
package app.util.holder;

public final class SecondaryValueHolder extends ValueHolder {
    public SecondaryValueHolder(Object initial) { super(initial); }
}

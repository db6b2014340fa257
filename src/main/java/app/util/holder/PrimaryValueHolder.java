/*
 * ValueHolder subtype that adds no members; only its type sets it apart.
 */
package app.util.holder;

public final class PrimaryValueHolder extends ValueHolder {
    public PrimaryValueHolder(Object initial) { super(initial); }
}

/*
 * Consumer that appends each accepted value to a shared target list. Kind 0 adds the string as is,
 * kind 1 wraps it in a PrimaryValueHolder and any other kind wraps it in a SecondaryValueHolder.
 */
package app.ui;

import app.util.holder.PrimaryValueHolder;
import app.util.holder.SecondaryValueHolder;

import java.util.ArrayList;

public final class ListAppender implements java.util.function.Consumer {
    public final ArrayList target;
    public final int kind;

    public ListAppender(int kind, ArrayList target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0 -> {
                // Every kind casts the value to String, so a value of any other type throws
                // ClassCastException before anything is added.
                String value1 = (String) value;
                target.add(value1);
            }
            case 1 -> {
                String entry = (String) value;
                target.add(new PrimaryValueHolder(entry));
            }
            default -> {
                String entry = (String) value;
                target.add(new SecondaryValueHolder(entry));
            }
        }
    }
}

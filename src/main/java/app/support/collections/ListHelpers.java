/*
 * lastIndex is the list's size minus one, so an empty list yields -1 rather than an error.
 */
package app.support.collections;

import java.util.AbstractList;

import app.accessibility.BindingAdapters;
import app.checks.Checks;

public abstract class ListHelpers extends BindingAdapters {
    public static int lastIndex(AbstractList $this$lastIndex) {
        Checks.checkParameterNotNull($this$lastIndex, "<this>");
        return $this$lastIndex.size() - 1;
    }
}

/*
 * Copies a collection into a list that fits its size: empty gives the shared SharedEmptyList
 * instance, one element a singletonList that cannot be modified, and more a new ArrayList.
 */
package app.support.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.checks.Checks;

public abstract class CollectionHelpers extends CollectionHelpersBase {
    public static List toListOf(Collection sourceCollection) {
        List emptyList = SharedEmptyList.INSTANCE;
        int size = sourceCollection.size();
        if (size != 0) {
            if (size != 1) {
                return new ArrayList(sourceCollection);
            }
            Object element = sourceCollection instanceof List ? ((List) sourceCollection).get(0) : sourceCollection.iterator().next();
            List list = Collections.singletonList(element);
            Checks.checkValueNotNull(list, "singletonList(...)");
            return list;
        }
        return emptyList;
    }
}

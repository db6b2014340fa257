/*
 * size delegates to getCount, which subclasses supply along with AbstractSet's iterator.
 */
package app.support.collections;

import java.util.AbstractSet;
import java.util.Set;

import app.markers.MappedMarker;

public abstract class IndexedSet extends AbstractSet implements Set, MappedMarker {
    public abstract int getCount();

    @Override
    public final int size() {
        return getCount();
    }
}

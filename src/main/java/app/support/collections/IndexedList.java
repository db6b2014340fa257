package app.support.collections;

import java.util.AbstractList;
import java.util.List;

import app.markers.MappedMarker;

/**
 * Size comes from getCount and removal by index from removeAt, which subclasses supply, as they
 * supply AbstractList's get.
 */
public abstract class IndexedList extends AbstractList implements List, MappedMarker {
    public abstract int getCount();
    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return getCount();
    }
}

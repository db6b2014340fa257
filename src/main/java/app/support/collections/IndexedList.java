package app.support.collections;

import java.util.AbstractList;
import java.util.List;

import app.markers.MappedMarker;

/**
 * Size and elements come from getCount and getItem, which subclasses supply.
 */
public abstract class IndexedList extends AbstractList implements List, MappedMarker {
    public abstract int getCount();
    public abstract Object getItem(int index);

    @Override
    public final Object remove(int index) {
        return getItem(index);
    }

    @Override
    public final int size() {
        return getCount();
    }
}

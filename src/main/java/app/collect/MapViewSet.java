/*
 * Presents one MapBuilder as a set of its entries (kind 0) or of its keys (any other kind), with
 * no storage of its own. Every read and removal goes straight to the shared builder, so changes
 * made through the view show up in the map and changes to the map show up in the view. Both kinds
 * refuse additions. Bulk removal and retention call checkIsMutable on the builder first and then
 * hand the work to IndexedSet. Iteration returns a BuilderIterator over the same builder, in mode
 * 0 for entries and mode 1 for keys.
 */
package app.collect;

import app.support.collections.IndexedSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import app.checks.Checks;

public final class MapViewSet extends IndexedSet {
    /**
     * The map this view reads and changes, stored as given so the view and its map share state.
     */
    public final MapBuilder backing;
    // 0 = entry view, any other value = key view
    public final int kind;

    /**
     * Both branches do the same work: the argument goes through Checks.checkParameter and is then
     * kept, so kind only affects the later methods.
     */
    public MapViewSet(MapBuilder backing, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                Checks.checkParameter(backing, "backing");
                this.backing = backing;
                break;
            }
            default: {
                Checks.checkParameter(backing, "backing");
                this.backing = backing;
                break;
            }
        }
    }

    @Override
    public final int getCount() {
        // Both kinds report backing.length, because a map has exactly one key for each entry.
        switch (this.kind) {
            case 0: {
                return this.backing.length;
            }
        }
        return this.backing.length;
    }

    @Override
    public final boolean add(Object element) {
        // Both kinds always throw UnsupportedOperationException. The entry kind first casts the
        // argument to Map.Entry, so a non-entry argument fails with ClassCastException instead.
        switch (this.kind) {
            case 0: {
                Checks.checkParameter((Map.Entry) element, "element");
                throw new UnsupportedOperationException();
            }
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        switch (this.kind) {
            case 0: {
                Checks.checkParameter(elements, "elements");
                throw new UnsupportedOperationException();
            }
        }
        Checks.checkParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0: {
                this.backing.clear();
                break;
            }
            default: {
                this.backing.clear();
            }
        }
    }

    @Override
    public final boolean contains(Object element) {
        switch (this.kind) {
            case 0: {
                // An object that is not a Map.Entry can never be in an entry view, so it gives
                // false instead of an exception.
                if (!(element instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) element;
                Checks.checkParameter(entry, "element");
                return this.backing.containsEntry(entry);
            }
        }
        // In the key view, membership is just a key lookup in the builder.
        return this.backing.containsKey(element);
    }

    @Override
    public boolean containsAll(Collection elements) {
        switch (this.kind) {
            case 0: {
                Checks.checkParameter(elements, "elements");
                // The entry view hands the whole collection to the builder in one call; the key
                // view uses the IndexedSet default.
                return this.backing.containsAllEntries(elements);
            }
        }
        return super.containsAll(elements);
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0: {
                return this.backing.isEmpty();
            }
        }
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0: {
                MapBuilder mapBuilder = this.backing;
                // getClass works only as a null check on the builder before the iterator is
                // created.
                mapBuilder.getClass();
                // Mode 0 iterates entries, mode 1 keys; ValuesView uses mode 2 for values.
                return new BuilderIterator(mapBuilder, 0);
            }
        }
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        return new BuilderIterator(mapBuilder, 1);
    }

    @Override
    public final boolean remove(Object element) {
        int index;
        switch (kind) {
            case 0: {
                boolean removed = false;
                if (element instanceof Map.Entry) {
                    Map.Entry el = (Map.Entry) element;
                    Checks.checkParameter(el, "element");
                    MapBuilder back = backing;
                    back.getClass();
                    // checkIsMutable runs before the lookup, so its rule applies even when nothing
                    // would be removed.
                    back.checkIsMutable();
                    // An entry is removed only when its key is found and the stored value equals
                    // the given one. For example, with a map {a=1}, remove(a=2) finds a but the
                    // values differ, so it returns false and the map is unchanged.
                    index = back.findKey(el.getKey());
                    if (index >= 0) {
                        Object[] values = back.valuesArray;
                        Checks.checkNotNull(values);
                        if (Checks.areEqual(values[index], el.getValue())) {
                            back.removeEntryAt(index);
                            removed = true;
                        }
                    }
                }
                return removed;
            }
        }
        MapBuilder back = backing;
        back.checkIsMutable();
        index = back.findKey(element);
        // A negative index means the key is absent, and nothing is removed. The return value is
        // true only when an entry was removed.
        if (index < 0) {
            index = -1;
        } else {
            back.removeEntryAt(index);
        }
        return index >= 0;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        switch (this.kind) {
            case 0: {
                Checks.checkParameter(elements, "elements");
                // The mutability check comes before the superclass loop, so it applies even to an
                // empty argument.
                this.backing.checkIsMutable();
                return super.removeAll(elements);
            }
        }
        Checks.checkParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        switch (this.kind) {
            case 0: {
                Checks.checkParameter(elements, "elements");
                this.backing.checkIsMutable();
                return super.retainAll(elements);
            }
        }
        Checks.checkParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(elements);
    }

}

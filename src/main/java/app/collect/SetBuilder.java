/*
 * Provides a set whose elements are the keys of a MapBuilder; the values in that builder are not
 * used here. Each set operation is forwarded to the builder. add reports success when addKey
 * returns a non-negative index. Bulk add, removal and retention call checkIsMutable and then defer
 * to IndexedSet. Iteration uses a BuilderIterator in key mode (1).
 */
package app.collect;

import app.support.collections.IndexedSet;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import app.checks.Checks;

public final class SetBuilder
extends IndexedSet
implements Serializable {
    /**
     * One shared instance around MapBuilder.EMPTY, so every user of EMPTY sees that same builder.
     */
    public static final SetBuilder EMPTY = new SetBuilder(MapBuilder.EMPTY);
    public final MapBuilder backing;

    /**
     * Each set made this way gets its own new builder.
     */
    public SetBuilder() {
        this(new MapBuilder());
    }

    public SetBuilder(MapBuilder mapBuilder) {
        Checks.checkParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public final int getCount() {
        return this.backing.length;
    }

    @Override
    public final boolean add(Object object) {
        // addKey returns an index; a negative result makes add return false.
        return this.backing.addKey(object) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        Checks.checkParameter(collection, "elements");
        // The mutability check runs once before IndexedSet adds the elements, so it applies even
        // when the collection is empty.
        this.backing.checkIsMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object object) {
        return this.backing.containsKey(object);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator<Object> iterator() {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        return new BuilderIterator(mapBuilder, 1);
    }

    @Override
    public final boolean remove(Object object) {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.checkIsMutable();
        int index = mapBuilder.findKey(object);
        // A negative index from findKey means the element is absent, and the method returns false
        // without changing anything.
        if (index < 0) {
            index = -1;
        } else {
            mapBuilder.removeEntryAt(index);
        }
        return index >= 0;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Checks.checkParameter(collection, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Checks.checkParameter(collection, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(collection);
    }
}

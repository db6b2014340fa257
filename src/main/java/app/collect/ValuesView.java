/*
 * Shows the values of a MapBuilder as a Collection backed by that builder, much like a map's
 * values view. Reads go to containsValue, isEmpty and length. Removal deletes the entry at the
 * index that findValue returns, so the key goes too. Adding is always refused. Iteration walks the
 * same builder in value mode (2).
 */
package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import app.checks.Checks;
import app.markers.MappedMarker;

public final class ValuesView
extends AbstractCollection<Object>
implements Collection<Object>,
MappedMarker {
    public final MapBuilder backing;

    public ValuesView(MapBuilder mapBuilder) {
        Checks.checkParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // The collection goes through the parameter check before the refusal, so a null argument
        // is handled by that check first.
        Checks.checkParameter(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object object) {
        return this.backing.containsValue(object);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator<Object> iterator() {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        return new BuilderIterator(mapBuilder, 2);
    }

    @Override
    public final boolean remove(Object object) {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.checkIsMutable();
        // Only the single entry at the returned index is removed. If several keys share the value,
        // each call removes just one of them.
        int index = mapBuilder.findValue(object);
        if (index < 0) {
            return false;
        }
        mapBuilder.removeEntryAt(index);
        return true;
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

    @Override
    public final int size() {
        // The size is the builder's entry count, since each entry holds one value.
        return this.backing.length;
    }
}

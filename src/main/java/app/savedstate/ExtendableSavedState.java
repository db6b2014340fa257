/*
 * Parcelable view state that saves Bundles under string keys alongside the parent state.
 * writeToParcel writes the count, then the key array, then the bundle array. The Parcel
 * constructor reads them back in the same order and rebuilds the map. CREATOR comes from a
 * factory.
 */
package app.savedstate;

import app.creators.SavedStateCreatorFactory;

import app.state.parcel.ParcelableViewState;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.collection.IndexedMap;

/**
 * Saved state that keeps a {@link Bundle} for each string key.
 */
public final class ExtendableSavedState extends ParcelableViewState {

    public final IndexedMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable state) {
        super(state);
        states = new IndexedMap<>(0);
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The reading order must match writeToParcel: an int count, then the keys, then the
        // bundles.
        final int size = in.readInt();
        final String[] keys = new String[size];
        final Bundle[] bundles = new Bundle[size];
        // readStringArray fills a preallocated array, so its length must equal the written count.
        in.readStringArray(keys);
        in.readTypedArray(bundles, Bundle.CREATOR);
        states = new IndexedMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Reads the map's size field, which writeToParcel uses as the entry count.
        final int size = states.size;
        out.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; i++) {
            // Keys and bundles are copied by index, so each key stays paired with its bundle in
            // both arrays.
            keys[i] = states.keyAt(i);
            bundles[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new SavedStateCreatorFactory(1);
}

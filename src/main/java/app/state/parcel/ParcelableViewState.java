/*
 * Base class for saved view state that carries a parent super state through a Parcel, with
 * EMPTY_STATE marking its absence.
 */
package app.state.parcel;

import app.state.creator.SavedStateCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableViewState implements Parcelable {
    /**
     * Marker stored instead of a missing super state; it is never written back.
     */
    public static final EmptyState EMPTY_STATE = new EmptyState();

    /**
     * Android unparcels Parcelable classes through CREATOR; here it comes from
     * SavedStateCreatorFactory with mode 3.
     */
    public static final Creator<ParcelableViewState> CREATOR =
            new SavedStateCreatorFactory(3);

    public final Parcelable superState;

    public ParcelableViewState() {
        this.superState = null;
    }

    public ParcelableViewState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }

        // An EMPTY_STATE passed in is stored as null, so the marker is not kept as real state.
        this.superState = superState != EMPTY_STATE? superState : null;
    }

    public ParcelableViewState(Parcel in, ClassLoader loader) {
        Parcelable superState = in.readParcelable(loader);
        // A null read from the parcel becomes EMPTY_STATE, so superState is never null after
        // unparceling.
        this.superState = superState != null? superState : EMPTY_STATE;
    }

    @Override
    public final int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeParcelable(this.superState, flags);
    }
}

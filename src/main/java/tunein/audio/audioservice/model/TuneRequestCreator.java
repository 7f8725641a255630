/*
 * Rebuilds TuneRequest from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates null-filled TuneRequest arrays.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TuneRequestCreator implements Parcelable.Creator<TuneRequest> {
    @Override
    public TuneRequest createFromParcel(Parcel in) {
        return new TuneRequest(in, null);
    }

    @Override
    public TuneRequest[] newArray(int size) {
        return new TuneRequest[size];
    }
}

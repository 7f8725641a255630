/*
 * Rebuilds AudioStatus from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates null-filled AudioStatus arrays.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioStatusCreator implements Parcelable.Creator<AudioStatus> {
    @Override
    public AudioStatus createFromParcel(Parcel source) {
        return new AudioStatus(source, null);
    }

    @Override
    public AudioStatus[] newArray(int size) {
        return new AudioStatus[size];
    }
}

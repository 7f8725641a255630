/*
 * Rebuilds AudioPosition from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates null-filled AudioPosition arrays.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioPositionCreator implements Parcelable.Creator<AudioPosition> {
    @Override
    public AudioPosition createFromParcel(Parcel source) {
        return new AudioPosition(source, null);
    }

    @Override
    public AudioPosition[] newArray(int size) {
        return new AudioPosition[size];
    }
}

/*
 * Rebuilds AudioMetadata from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates null-filled AudioMetadata arrays.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioMetadataCreator implements Parcelable.Creator<AudioMetadata> {
    @Override
    public AudioMetadata createFromParcel(Parcel source) {
        return new AudioMetadata(source, null);
    }

    @Override
    public AudioMetadata[] newArray(int size) {
        return new AudioMetadata[size];
    }
}

/*
 * Rebuilds TuneConfig from a Parcel via its one-argument constructor and allocates null-filled
 * TuneConfig arrays of the requested size.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TuneConfigCreator implements Parcelable.Creator<TuneConfig> {
    @Override
    public TuneConfig createFromParcel(Parcel in) {
        return new TuneConfig(in);
    }

    @Override
    public TuneConfig[] newArray(int size) {
        return new TuneConfig[size];
    }
}

/*
 * Rebuilds ServiceConfig from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates null-filled ServiceConfig arrays.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceConfigCreator implements Parcelable.Creator<ServiceConfig> {
    @Override
    public ServiceConfig createFromParcel(Parcel in) {
        return new ServiceConfig(in, null);
    }

    @Override
    public ServiceConfig[] newArray(int size) {
        return new ServiceConfig[size];
    }
}

/*
 * Parcelable creator that rebuilds each RecentItem through RecentItem's Parcel constructor and
 * allocates empty typed arrays of the requested size.
 */
package tunein.recents;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentItemCreator implements Parcelable.Creator<RecentItem> {

    @Override
    public RecentItem createFromParcel(Parcel source) {
        return new RecentItem(source);
    }

    @Override
    public RecentItem[] newArray(int size) {
        return new RecentItem[size];
    }
}

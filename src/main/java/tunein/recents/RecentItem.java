/*
 * An immutable value holding a recent's title, subtitle, guide id and logo URL, which can be
 * passed in a Parcel.
 */
package tunein.recents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the tune history.
 */
public class RecentItem implements Parcelable {
    public static final Parcelable.Creator<RecentItem> CREATOR = new RecentItemCreator();

    private final String mTitle;
    private final String mSubtitle;
    private final String mGuideId;
    private final String mLogoUrl;

    RecentItem(String title, String subtitle, String guideId, String logoUrl) {
        mTitle = title;
        mSubtitle = subtitle;
        mGuideId = guideId;
        mLogoUrl = logoUrl;
    }

    RecentItem(Parcel source) {
        // Java evaluates arguments left to right, so the four reads follow the order writeToParcel
        // writes them: title, subtitle, guide id, logo URL.
        this(source.readString(), source.readString(), source.readString(), source.readString());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mGuideId);
        dest.writeString(mLogoUrl);
    }
}

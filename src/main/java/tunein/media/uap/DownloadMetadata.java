/*
 * Holds two sets of guide id, title, subtitle and image URL, a primary and a secondary, and
 * carries them through a Parcel. The Parcel constructor and writeToParcel must handle the eight
 * strings in the same order, and CREATOR is the hook that rebuilds instances on the reading side.
 * Every field is final and has only a getter, so an instance never changes after construction.
 */
package tunein.media.uap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Now-playing data stored with a downloaded item, shown in place of the metadata of its stream.
 */
public class DownloadMetadata implements Parcelable {
    /**
     * Parcelable requires a public static field with exactly this name; it is used to unmarshal
     * the class, so renaming or removing it breaks reading from a Parcel.
     */
    public static final Parcelable.Creator<DownloadMetadata> CREATOR = new DownloadMetadataCreator();

    /**
     * Any of the eight strings may be null; writeString and readString carry null through
     * unchanged.
     */
    private final String mPrimaryGuideId;
    private final String mPrimaryTitle;
    private final String mPrimarySubtitle;
    private final String mPrimaryImageUrl;
    private final String mSecondaryGuideId;
    private final String mSecondaryTitle;
    private final String mSecondarySubtitle;
    private final String mSecondaryImageUrl;

    public DownloadMetadata(String primaryGuideId, String primaryTitle, String primarySubtitle, String primaryImageUrl,
                            String secondaryGuideId, String secondaryTitle, String secondarySubtitle, String secondaryImageUrl) {
        mPrimaryGuideId = primaryGuideId;
        mPrimaryTitle = primaryTitle;
        mPrimarySubtitle = primarySubtitle;
        mPrimaryImageUrl = primaryImageUrl;
        mSecondaryGuideId = secondaryGuideId;
        mSecondaryTitle = secondaryTitle;
        mSecondarySubtitle = secondarySubtitle;
        mSecondaryImageUrl = secondaryImageUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public DownloadMetadata(Parcel parcel) {
        this.mPrimaryGuideId = parcel.readString();
        this.mPrimaryTitle = parcel.readString();
        this.mPrimarySubtitle = parcel.readString();
        this.mPrimaryImageUrl = parcel.readString();
        this.mSecondaryGuideId = parcel.readString();
        this.mSecondaryTitle = parcel.readString();
        this.mSecondarySubtitle = parcel.readString();
        this.mSecondaryImageUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Adding, removing or reordering a field here needs the same change in the Parcel
        // constructor, or every later string is read into the wrong field.
        parcel.writeString(this.mPrimaryGuideId);
        parcel.writeString(this.mPrimaryTitle);
        parcel.writeString(this.mPrimarySubtitle);
        parcel.writeString(this.mPrimaryImageUrl);
        parcel.writeString(this.mSecondaryGuideId);
        parcel.writeString(this.mSecondaryTitle);
        parcel.writeString(this.mSecondarySubtitle);
        parcel.writeString(this.mSecondaryImageUrl);
    }

    public String getPrimaryGuideId() {
        return this.mPrimaryGuideId;
    }

    public String getPrimaryTitle() {
        return this.mPrimaryTitle;
    }

    public String getPrimarySubtitle() {
        return this.mPrimarySubtitle;
    }

    public String getPrimaryImageUrl() {
        return this.mPrimaryImageUrl;
    }

    public String getSecondaryGuideId() {
        return this.mSecondaryGuideId;
    }

    public String getSecondaryTitle() {
        return this.mSecondaryTitle;
    }

    public String getSecondarySubtitle() {
        return this.mSecondarySubtitle;
    }

    public String getSecondaryImageUrl() {
        return this.mSecondaryImageUrl;
    }
}

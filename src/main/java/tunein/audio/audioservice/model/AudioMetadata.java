/*
 * Holds a description of what is playing at two levels of item, each with a guide id, title,
 * subtitle and image url, plus a record flag and an echo JSON string, all changed through setters.
 * writeToParcel and the Parcel constructor must keep the same field order, since a parcel carries
 * values without field names. equals and hashCode both cover all ten fields, so instances can be
 * compared or used as map keys, while toString prints only the ids and titles.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import tunein.utils.ParcelableUtil;

/**
 * What is playing: the primary item (station, or the show of a topic) and the secondary one (the
 * song or topic), as the engine or the guide names them.
 */
public class AudioMetadata implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances from a parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AudioMetadata> CREATOR = new AudioMetadataCreator();

    private String mPrimaryGuideId;
    private String mPrimaryTitle;
    private String mPrimarySubtitle;
    private String mPrimaryImageUrl;
    private String mSecondaryGuideId;
    private String mSecondaryTitle;
    private String mSecondarySubtitle;
    private String mSecondaryImageUrl;
    /**
     * The only field that is not a string, so it goes through ParcelableUtil in both parcel
     * methods instead of writeString and readString.
     */
    private boolean mCanRecord;
    private String mEchoJson;

    public AudioMetadata() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    AudioMetadata(Parcel in, Object unused) {
        // A field added to writeToParcel must be read here at the same position, or every later
        // field shifts and takes another field's value.
        mPrimaryGuideId = in.readString();
        mPrimaryTitle = in.readString();
        mPrimarySubtitle = in.readString();
        mPrimaryImageUrl = in.readString();
        mSecondaryGuideId = in.readString();
        mSecondaryTitle = in.readString();
        mSecondarySubtitle = in.readString();
        mSecondaryImageUrl = in.readString();
        // ParcelableUtil's readBoolean must pair with the writeBoolean used in writeToParcel, so
        // both sides agree on how the flag is stored.
        mCanRecord = ParcelableUtil.readBoolean(in);
        mEchoJson = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; writeString and readString carry null through, so
        // unset fields stay unset after the round trip.
        dest.writeString(mPrimaryGuideId);
        dest.writeString(mPrimaryTitle);
        dest.writeString(mPrimarySubtitle);
        dest.writeString(mPrimaryImageUrl);
        dest.writeString(mSecondaryGuideId);
        dest.writeString(mSecondaryTitle);
        dest.writeString(mSecondarySubtitle);
        dest.writeString(mSecondaryImageUrl);
        ParcelableUtil.writeBoolean(dest, mCanRecord);
        dest.writeString(mEchoJson);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof keeps equals symmetric if a
        // subclass instance is compared with this class.
        if (o == null || getClass() != o.getClass()) return false;

        AudioMetadata other = (AudioMetadata) o;
        return mCanRecord == other.mCanRecord
                && equal(mPrimaryGuideId, other.mPrimaryGuideId)
                && equal(mPrimaryTitle, other.mPrimaryTitle)
                && equal(mPrimarySubtitle, other.mPrimarySubtitle)
                && equal(mPrimaryImageUrl, other.mPrimaryImageUrl)
                && equal(mSecondaryGuideId, other.mSecondaryGuideId)
                && equal(mSecondaryTitle, other.mSecondaryTitle)
                && equal(mSecondarySubtitle, other.mSecondarySubtitle)
                && equal(mSecondaryImageUrl, other.mSecondaryImageUrl)
                && equal(mEchoJson, other.mEchoJson);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Folds the nine strings in a fixed order with the multiplier 31, counting null as 0, then
        // adds the record flag last. For example, with all strings null and canRecord true, the
        // loop leaves 0 and the result is 31 * 0 + 1 = 1. Equal objects get equal hashes because
        // every field that equals checks is hashed here.
        for (String s : new String[]{mPrimaryGuideId, mPrimaryTitle, mPrimarySubtitle, mPrimaryImageUrl,
                mSecondaryGuideId, mSecondaryTitle, mSecondarySubtitle, mSecondaryImageUrl, mEchoJson}) {
            result = 31 * result + (s != null ? s.hashCode() : 0);
        }
        return 31 * result + (mCanRecord ? 1 : 0);
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal, and a null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    public boolean canRecord() {
        return mCanRecord;
    }

    public String getEchoJson() {
        return mEchoJson;
    }

    public String getPrimaryGuideId() {
        return mPrimaryGuideId;
    }

    public String getPrimaryImageUrl() {
        return mPrimaryImageUrl;
    }

    public String getPrimarySubtitle() {
        return mPrimarySubtitle;
    }

    public String getPrimaryTitle() {
        return mPrimaryTitle;
    }

    public String getSecondaryGuideId() {
        return mSecondaryGuideId;
    }

    public String getSecondaryImageUrl() {
        return mSecondaryImageUrl;
    }

    public String getSecondarySubtitle() {
        return mSecondarySubtitle;
    }

    public String getSecondaryTitle() {
        return mSecondaryTitle;
    }

    public void setCanRecord(boolean canRecord) {
        mCanRecord = canRecord;
    }

    public void setEchoJson(String echoJson) {
        mEchoJson = echoJson;
    }

    public void setPrimaryGuideId(String primaryGuideId) {
        mPrimaryGuideId = primaryGuideId;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        mPrimaryImageUrl = primaryImageUrl;
    }

    public void setPrimarySubtitle(String primarySubtitle) {
        mPrimarySubtitle = primarySubtitle;
    }

    public void setPrimaryTitle(String primaryTitle) {
        mPrimaryTitle = primaryTitle;
    }

    public void setSecondaryGuideId(String secondaryGuideId) {
        mSecondaryGuideId = secondaryGuideId;
    }

    public void setSecondaryImageUrl(String secondaryImageUrl) {
        mSecondaryImageUrl = secondaryImageUrl;
    }

    public void setSecondarySubtitle(String secondarySubtitle) {
        mSecondarySubtitle = secondarySubtitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        mSecondaryTitle = secondaryTitle;
    }

    @Override
    public String toString() {
        // Subtitles, image urls, the record flag and the echo JSON are left out, so two unequal
        // instances can print the same text.
        return "AudioMetadata{" +
                "mPrimaryGuideId='" + mPrimaryGuideId + '\'' +
                ", mPrimaryTitle='" + mPrimaryTitle + '\'' +
                ", mSecondaryGuideId='" + mSecondaryGuideId + '\'' +
                ", mSecondaryTitle='" + mSecondaryTitle + '\'' +
                '}';
    }
}

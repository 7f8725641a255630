/*
 * Describes the item to play so that it can travel inside a Parcel. The Parcel constructor reads
 * the values back in the same sequence writeToParcel writes them, so the two must change together.
 * A read out of step shifts every later value. Identity in equals and hashCode rests on four
 * fields only: the guide id, custom url, recording id and download destination.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import tunein.media.uap.DownloadMetadata;

/**
 * What to play: a guide id, a custom url, a recording, or a downloaded file with its metadata and
 * decryption values.
 */
public class TuneRequest implements Parcelable {
    public static final Creator<TuneRequest> CREATOR = new TuneRequestCreator();

    private String mGuideId;
    private String mCustomUrl;
    private String mRecordingId;
    private String mTitle;
    private String mDownloadDestination;
    private DownloadMetadata mDownloadMetadata;
    private String mDecryptionKey;
    /**
     * The decryption key and chunk size have no setters; they are filled only from a Parcel, so a
     * request built here carries null and 0.
     */
    private int mEncryptionChunkSize;

    public TuneRequest() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    TuneRequest(Parcel in, Object unused) {
        mGuideId = in.readString();
        mCustomUrl = in.readString();
        mRecordingId = in.readString();
        mTitle = in.readString();
        mDownloadDestination = in.readString();
        // The class's own loader lets the DownloadMetadata type be found when unmarshalled; a null
        // written by writeParcelable reads back as null.
        mDownloadMetadata = in.readParcelable(TuneRequest.class.getClassLoader());
        mDecryptionKey = in.readString();
        mEncryptionChunkSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGuideId);
        dest.writeString(mCustomUrl);
        dest.writeString(mRecordingId);
        dest.writeString(mTitle);
        dest.writeString(mDownloadDestination);
        // The flags are passed on so the nested metadata is written under the same rules as its
        // container.
        dest.writeParcelable(mDownloadMetadata, flags);
        dest.writeString(mDecryptionKey);
        dest.writeInt(mEncryptionChunkSize);
    }

    /**
     * Two requests are the same tune when they name the same item the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a plain request, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        TuneRequest other = (TuneRequest) o;
        // Title, metadata, decryption key and chunk size take no part, so two requests differing
        // only in title are the same tune.
        return equal(mGuideId, other.mGuideId) && equal(mCustomUrl, other.mCustomUrl)
                && equal(mRecordingId, other.mRecordingId) && equal(mDownloadDestination, other.mDownloadDestination);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with null counted as 0, so equal requests hash
        // alike; with only guide id g set the result is 31 * 31 * 31 * g.hashCode(), that is 29791
        // times it.
        int result = mGuideId != null ? mGuideId.hashCode() : 0;
        result = 31 * result + (mCustomUrl != null ? mCustomUrl.hashCode() : 0);
        result = 31 * result + (mRecordingId != null ? mRecordingId.hashCode() : 0);
        return 31 * result + (mDownloadDestination != null ? mDownloadDestination.hashCode() : 0);
    }

    private static boolean equal(String a, String b) {
        // Null equals only null, so an unset field matches only another unset field.
        return a == null ? b == null : a.equals(b);
    }

    public String getCustomUrl() {
        return mCustomUrl;
    }

    public String getDecryptionKey() {
        return mDecryptionKey;
    }

    public String getDownloadDestination() {
        return mDownloadDestination;
    }

    public DownloadMetadata getDownloadMetadata() {
        return mDownloadMetadata;
    }

    public int getEncryptionChunkSize() {
        return mEncryptionChunkSize;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public String getRecordingId() {
        return mRecordingId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCustomUrl(String customUrl) {
        mCustomUrl = customUrl;
    }

    public void setDownloadDestination(String downloadDestination) {
        mDownloadDestination = downloadDestination;
    }

    public void setDownloadMetadata(DownloadMetadata downloadMetadata) {
        mDownloadMetadata = downloadMetadata;
    }

    public void setGuideId(String guideId) {
        mGuideId = guideId;
    }

    public void setRecordingId(String recordingId) {
        mRecordingId = recordingId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        // Only the guide id and custom url are shown, so a recording or download request prints
        // both as null.
        return "TuneRequest{mGuideId='" + mGuideId + "', mCustomUrl='" + mCustomUrl + "'}";
    }
}

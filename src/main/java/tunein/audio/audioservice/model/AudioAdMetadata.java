/*
 * Carries the details of one audio advertisement between components as a Parcelable. Callers fill
 * an empty instance through setters, writeToParcel flattens it, and the private Parcel constructor
 * rebuilds it by reading the same fields in the same order. equals and hashCode both cover all
 * twelve fields, so two instances match only when every value matches. isActive combines the
 * stored start time, duration, provider id and display URL to judge whether the ad still counts as
 * current at a given moment.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import tunein.utils.ParcelableUtil;

/**
 * Class describing metadata of an advertisement.
 */
public class AudioAdMetadata implements Parcelable {
    /**
     * Used by the Parcel machinery to rebuild instances through the private constructor and to
     * allocate arrays of them.
     */
    public static final Creator<AudioAdMetadata> CREATOR = new Creator<AudioAdMetadata>() {
        @Override
        public AudioAdMetadata createFromParcel(Parcel in) {
            return new AudioAdMetadata(in);
        }

        @Override
        public AudioAdMetadata[] newArray(int size) {
            return new AudioAdMetadata[size];
        }
    };

    private String  mUUID;
    private int     mProviderId;
    private boolean mIsPreroll;
    private String  mDependsOn;
    private String  mAdswizzContext;
    private String  mAdswizzPlayerId;
    private String  mAdswizzLotameAudiences;
    private String  mAdswizzTagsArray;
    private String  mDisplayUrl;
    private int     mDurationMs;
    /**
     * Start of the ad on the same clock as the currentTime passed to isActive; both are subtracted
     * there and compared with a millisecond duration, so they must share units.
     */
    private long    mAdStartElapsedTime;
    private long    mAdStartBufferPosition;

    /**
     * Leaves strings null, numbers zero and mIsPreroll false until the setters are called; with
     * the display URL still null, isActive returns false unless the provider id is 1.
     */
    public AudioAdMetadata() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: provider id, preroll flag,
     * buffer position, start time, duration, then the seven strings. Changing the order in only
     * one of the two methods shifts every later value into the wrong field.
     */
    private AudioAdMetadata(Parcel in) {
        mProviderId = in.readInt();
        mIsPreroll = ParcelableUtil.readBoolean(in);
        mAdStartBufferPosition = in.readLong();
        mAdStartElapsedTime = in.readLong();
        mDurationMs = in.readInt();
        mDisplayUrl = in.readString();
        mUUID = in.readString();
        mDependsOn = in.readString();
        mAdswizzContext = in.readString();
        mAdswizzTagsArray = in.readString();
        mAdswizzPlayerId = in.readString();
        mAdswizzLotameAudiences = in.readString();
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This ordering is mirrored by the Parcel constructor; add any new field to both at the
        // same position.
        dest.writeInt(mProviderId);
        ParcelableUtil.writeBoolean(dest, mIsPreroll);
        dest.writeLong(mAdStartBufferPosition);
        dest.writeLong(mAdStartElapsedTime);
        dest.writeInt(mDurationMs);
        dest.writeString(mDisplayUrl);
        dest.writeString(mUUID);
        dest.writeString(mDependsOn);
        dest.writeString(mAdswizzContext);
        dest.writeString(mAdswizzTagsArray);
        dest.writeString(mAdswizzPlayerId);
        dest.writeString(mAdswizzLotameAudiences);
    }

    @Override
    public boolean equals(Object o) {
        // Same-class check rather than instanceof, so a subclass instance never equals a plain
        // one.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioAdMetadata metadata = (AudioAdMetadata) o;

        if (mDurationMs != metadata.mDurationMs) return false;
        if (mProviderId != metadata.mProviderId) return false;
        if (mIsPreroll != metadata.mIsPreroll) return false;
        if (mAdStartElapsedTime != metadata.mAdStartElapsedTime) return false;
        if (mAdStartBufferPosition != metadata.mAdStartBufferPosition) return false;
        // Each string comparison treats two nulls as equal and null versus non-null as different.
        if (mUUID != null ? !mUUID.equals(metadata.mUUID) : metadata.mUUID != null) return false;
        if (mDisplayUrl != null ? !mDisplayUrl.equals(metadata.mDisplayUrl) : metadata.mDisplayUrl != null)
            return false;
        if (mDependsOn != null ? !mDependsOn.equals(metadata.mDependsOn) : metadata.mDependsOn != null) {
            return false;
        }
        if (mAdswizzContext != null ? !mAdswizzContext.equals(metadata.mAdswizzContext) : metadata.mAdswizzContext != null) {
            return false;
        }
        if (mAdswizzTagsArray != null ? !mAdswizzTagsArray.equals(metadata.mAdswizzTagsArray) : metadata.mAdswizzTagsArray != null) {
            return false;
        }
        if (mAdswizzPlayerId != null ? !mAdswizzPlayerId.equals(metadata.mAdswizzPlayerId) : metadata.mAdswizzPlayerId != null) {
            return false;
        }
        return mAdswizzLotameAudiences != null ? mAdswizzLotameAudiences.equals(metadata.mAdswizzLotameAudiences) : metadata.mAdswizzLotameAudiences == null;
    }

    public String getAdswizzContext() {
        return mAdswizzContext;
    }

    public String getAdswizzLotameAudiences() {
        return mAdswizzLotameAudiences;
    }

    public String getAdswizzPlayerId() {
        return mAdswizzPlayerId;
    }

    public String getAdswizzTagsArray() {
        return mAdswizzTagsArray;
    }

    public String getDependsOn() {
        return mDependsOn;
    }

    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    public int getDurationMs() {
        return mDurationMs;
    }

    public int getProviderId() {
        return mProviderId;
    }

    public String getUUID() {
        return mUUID;
    }

    @Override
    public int hashCode() {
        // Combines the same twelve fields that equals compares, with the usual multiply-by-31
        // chain, so equal objects always hash alike.
        int result = mUUID != null ? mUUID.hashCode() : 0;
        result = 31 * result + (mDisplayUrl != null ? mDisplayUrl.hashCode() : 0);
        result = 31 * result + mDurationMs;
        result = 31 * result + (mDependsOn != null ? mDependsOn.hashCode() : 0);
        result = 31 * result + mProviderId;
        result = 31 * result + (mIsPreroll ? 1 : 0);
        // Folds the 64-bit time into an int by XORing its high and low halves, as Long.hashCode
        // does.
        result = 31 * result + (int) (mAdStartElapsedTime ^ (mAdStartElapsedTime >>> 32));
        result = 31 * result + (int) (mAdStartBufferPosition ^ (mAdStartBufferPosition >>> 32));
        result = 31 * result + (mAdswizzContext != null ? mAdswizzContext.hashCode() : 0);
        result = 31 * result + (mAdswizzTagsArray != null ? mAdswizzTagsArray.hashCode() : 0);
        result = 31 * result + (mAdswizzPlayerId != null ? mAdswizzPlayerId.hashCode() : 0);
        result = 31 * result + (mAdswizzLotameAudiences != null ? mAdswizzLotameAudiences.hashCode() : 0);
        return result;
    }

    /**
     * Returns false once the time since the ad started reaches the larger of its duration and
     * 60000 ms; for a provider id other than 1 it also returns false when the display URL is null
     * or empty. Example: start 1000, duration 30000 and currentTime 61000 give 60000 elapsed
     * against a 60000 threshold, so the ad is inactive. With duration 90000 the threshold rises to
     * 90000, and it stays active given provider 1 or a non-empty URL.
     */
    public boolean isActive(long currentTime) {
        if (mProviderId == 1) {
            long timePlaying = currentTime - mAdStartElapsedTime;
            if (timePlaying >= Math.max(mDurationMs, 60000)) {
                return false;
            }
        } else if (TextUtils.isEmpty(mDisplayUrl) || currentTime - mAdStartElapsedTime >= Math.max(mDurationMs, 60000)) {
            return false;
        }
        return true;
    }

    public void setAdStartBufferPosition(long adStartBufferPosition) {
        mAdStartBufferPosition = adStartBufferPosition;
    }

    public void setAdStartElapsedTime(long adStartElapsedTime) {
        mAdStartElapsedTime = adStartElapsedTime;
    }

    public void setAdswizzContext(String adswizzContext) {
        mAdswizzContext = adswizzContext;
    }

    public void setAdswizzLotameAudiences(String adswizzLotameAudiences) {
        mAdswizzLotameAudiences = adswizzLotameAudiences;
    }

    public void setAdswizzPlayerId(String adswizzPlayerId) {
        mAdswizzPlayerId = adswizzPlayerId;
    }

    public void setAdswizzTagsArray(String adswizzTagsArray) {
        mAdswizzTagsArray = adswizzTagsArray;
    }

    public void setDependsOn(String dependsOn) {
        mDependsOn = dependsOn;
    }

    public void setDisplayUrl(String displayUrl) {
        mDisplayUrl = displayUrl;
    }

    public void setDurationMs(int durationMs) {
        mDurationMs = durationMs;
    }

    public void setIsPreroll(boolean isPreroll) {
        mIsPreroll = isPreroll;
    }

    public void setProviderId(int providerId) {
        mProviderId = providerId;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    @Override
    public String toString() {
        // Only the display URL is wrapped in quotes; a null field prints as the word null.
        return "AudioAdMetadata{" +
                "mUUID=" + mUUID +
                ", mProviderId=" + mProviderId +
                ", mIsPreroll=" + mIsPreroll +
                ", mDependsOn=" + mDependsOn +
                ", mAdswizzContext=" + mAdswizzContext +
                ", mAdswizzPlayerId=" + mAdswizzPlayerId +
                ", mAdswizzLotameAudiences=" + mAdswizzLotameAudiences +
                ", mAdswizzTagsArray=" + mAdswizzTagsArray +
                ", mDisplayUrl='" + mDisplayUrl + '\'' +
                ", mDurationMs=" + mDurationMs +
                ", mAdStartElapsedTime=" + mAdStartElapsedTime +
                ", mAdStartBufferPosition=" + mAdStartBufferPosition +
                '}';
    }
}

/*
 * Groups playback settings into one mutable value that crosses processes as a parcel. It holds
 * buffer size, pre-buffer seconds, bitrate preference, a listening report interval, a now-playing
 * url, a user name, an ad id and three switches. The parcel methods share one fixed field order.
 * equals and hashCode both cover all ten fields, so two configs are equal exactly when every
 * setting matches.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import tunein.utils.ParcelableUtil;

/**
 * The app settings the audio service plays by: buffer, bitrate, reporting and account values. The
 * UI side sends it with every tune and on each config refresh.
 */
public class ServiceConfig implements Parcelable {
    /**
     * Android finds this field by name when rebuilding instances from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ServiceConfig> CREATOR = new ServiceConfigCreator();

    private int mBufferSize;
    private int mPreBufferSeconds;
    private int mBitratePreference;
    /**
     * Held as a long, so it goes through writeLong and readLong and is folded to 32 bits in
     * hashCode.
     */
    private long mListeningReportInterval;
    private String mNowPlayingUrl;
    private String mUserName;
    private String mAdId;
    private boolean mStreamCacheEnabled;
    private boolean mEosFlushEnabled;
    private boolean mPauseInsteadOfDucking;

    public ServiceConfig() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    ServiceConfig(Parcel in, Object unused) {
        // Same order as writeToParcel: three ints, the long, three strings, then three booleans
        // through ParcelableUtil. A change to either method needs the same change in the other.
        mBufferSize = in.readInt();
        mPreBufferSeconds = in.readInt();
        mBitratePreference = in.readInt();
        mListeningReportInterval = in.readLong();
        mNowPlayingUrl = in.readString();
        mUserName = in.readString();
        mAdId = in.readString();
        mStreamCacheEnabled = ParcelableUtil.readBoolean(in);
        mEosFlushEnabled = ParcelableUtil.readBoolean(in);
        mPauseInsteadOfDucking = ParcelableUtil.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBufferSize);
        dest.writeInt(mPreBufferSeconds);
        dest.writeInt(mBitratePreference);
        dest.writeLong(mListeningReportInterval);
        dest.writeString(mNowPlayingUrl);
        dest.writeString(mUserName);
        dest.writeString(mAdId);
        // ParcelableUtil's writeBoolean pairs with the readBoolean calls in the Parcel
        // constructor.
        ParcelableUtil.writeBoolean(dest, mStreamCacheEnabled);
        ParcelableUtil.writeBoolean(dest, mEosFlushEnabled);
        ParcelableUtil.writeBoolean(dest, mPauseInsteadOfDucking);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceConfig other = (ServiceConfig) o;
        // The seven primitive fields are compared first and the three strings last, with equal
        // treating two nulls as a match.
        return mBufferSize == other.mBufferSize
                && mPreBufferSeconds == other.mPreBufferSeconds
                && mBitratePreference == other.mBitratePreference
                && mListeningReportInterval == other.mListeningReportInterval
                && mStreamCacheEnabled == other.mStreamCacheEnabled
                && mEosFlushEnabled == other.mEosFlushEnabled
                && mPauseInsteadOfDucking == other.mPauseInsteadOfDucking
                && equal(mNowPlayingUrl, other.mNowPlayingUrl)
                && equal(mUserName, other.mUserName)
                && equal(mAdId, other.mAdId);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the fields in parcel order, with null strings counted as 0
        // and booleans as 1 or 0.
        int result = mBufferSize;
        result = 31 * result + mPreBufferSeconds;
        result = 31 * result + mBitratePreference;
        // XORing the high 32 bits into the low ones folds the long into an int. For an interval of
        // 30000 the high half is 0, so this term adds 30000.
        result = 31 * result + (int) (mListeningReportInterval ^ (mListeningReportInterval >>> 32));
        result = 31 * result + (mNowPlayingUrl != null ? mNowPlayingUrl.hashCode() : 0);
        result = 31 * result + (mUserName != null ? mUserName.hashCode() : 0);
        result = 31 * result + (mAdId != null ? mAdId.hashCode() : 0);
        result = 31 * result + (mStreamCacheEnabled ? 1 : 0);
        result = 31 * result + (mEosFlushEnabled ? 1 : 0);
        return 31 * result + (mPauseInsteadOfDucking ? 1 : 0);
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal, and a null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    public String getAdId() {
        return mAdId;
    }

    public int getBitratePreference() {
        return mBitratePreference;
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public long getListeningReportInterval() {
        return mListeningReportInterval;
    }

    public String getNowPlayingUrl() {
        return mNowPlayingUrl;
    }

    public int getPreBufferSeconds() {
        return mPreBufferSeconds;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isEosFlushEnabled() {
        return mEosFlushEnabled;
    }

    public boolean isPauseInsteadOfDucking() {
        return mPauseInsteadOfDucking;
    }

    public boolean isStreamCacheEnabled() {
        return mStreamCacheEnabled;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setBitratePreference(int bitratePreference) {
        mBitratePreference = bitratePreference;
    }

    public void setBufferSize(int bufferSize) {
        mBufferSize = bufferSize;
    }

    public void setEosFlushEnabled(boolean eosFlushEnabled) {
        mEosFlushEnabled = eosFlushEnabled;
    }

    public void setListeningReportInterval(long listeningReportInterval) {
        mListeningReportInterval = listeningReportInterval;
    }

    public void setNowPlayingUrl(String nowPlayingUrl) {
        mNowPlayingUrl = nowPlayingUrl;
    }

    public void setPauseInsteadOfDucking(boolean pauseInsteadOfDucking) {
        mPauseInsteadOfDucking = pauseInsteadOfDucking;
    }

    public void setPreBufferSeconds(int preBufferSeconds) {
        mPreBufferSeconds = preBufferSeconds;
    }

    public void setStreamCacheEnabled(boolean streamCacheEnabled) {
        mStreamCacheEnabled = streamCacheEnabled;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}

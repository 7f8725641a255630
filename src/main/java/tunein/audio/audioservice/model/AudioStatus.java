/*
 * Bundles the playback state, the error, nested metadata, position, state extras and ad metadata,
 * plus guide strings and flags, into one mutable object that is built with setters and sent across
 * processes as a parcel. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order: the two enums as ordinals, the four nested parcelables, eleven strings, eight booleans
 * and finally a Bundle. isTuneable checks the metadata's primary guide id, the custom url and the
 * recording id to decide whether the status names something that can be played.
 */
package tunein.audio.audioservice.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import tunein.player.TuneInAudioError;
import tunein.utils.ParcelableUtil;

/**
 * Everything the audio service tells the screens about the current session: state, error,
 * metadata, position, ad data and what the guide says of the item. It travels in the STATUS
 * broadcast.
 */
public class AudioStatus implements Parcelable {
    public static final Creator<AudioStatus> CREATOR = new AudioStatusCreator();

    /**
     * Each constant is sent as its ordinal, so both ends must share the same constants in the same
     * order. Inserting or reordering a constant changes what a received number means.
     */
    public enum State {
        NOT_INITIALIZED,
        PREFETCH,
        OPENING,
        BUFFERING,
        PLAYING,
        PAUSED,
        SEEKING,
        STOPPED,
        ERROR
    }

    /**
     * A new status starts as NOT_INITIALIZED with error None, so getState and getAudioError return
     * non-null values until a setter replaces them.
     */
    private State mState = State.NOT_INITIALIZED;
    private TuneInAudioError mAudioError = TuneInAudioError.None;
    /**
     * The four nested objects start null and may be parcelled as null, since writeParcelable and
     * readParcelable carry null through.
     */
    private AudioMetadata mAudioMetadata;
    private AudioPosition mAudioPosition;
    private AudioStateExtras mStateExtras;
    private AudioAdMetadata mAudioAdMetadata;
    private String mCustomUrl;
    private String mRecordingId;
    private String mDetailUrl;
    private String mCastName;
    private String mContentClassification;
    private String mDonationText;
    private String mDonationUrl;
    private String mGenreId;
    private String mTwitterId;
    private String mNielsenAssetId;
    private String mNielsenProvider;
    private boolean mIsDownload;
    private boolean mFamilyContent;
    private boolean mMatureContent;
    private boolean mIsAdEligible;
    private boolean mIsEvent;
    private boolean mIsOnDemand;
    private boolean mIsPreset;
    private boolean mIsCastable;
    /**
     * Free-form extra values, placed last in the parcel.
     */
    private Bundle mExtras;

    public AudioStatus() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    AudioStatus(Parcel in, Object unused) {
        // values() indexed by the sent int turns it back into a constant. A number outside the
        // enum's range throws ArrayIndexOutOfBoundsException, which happens when sender and
        // receiver disagree on the constants.
        mState = State.values()[in.readInt()];
        mAudioError = TuneInAudioError.values()[in.readInt()];
        // This class's loader is passed so that the nested parcelables and the Bundle's contents
        // can be resolved by class name when the parcel is read in another process.
        ClassLoader loader = AudioStatus.class.getClassLoader();
        mAudioMetadata = in.readParcelable(loader);
        mAudioPosition = in.readParcelable(loader);
        mStateExtras = in.readParcelable(loader);
        mAudioAdMetadata = in.readParcelable(loader);
        mCustomUrl = in.readString();
        mRecordingId = in.readString();
        mDetailUrl = in.readString();
        mCastName = in.readString();
        mContentClassification = in.readString();
        mDonationText = in.readString();
        mDonationUrl = in.readString();
        mGenreId = in.readString();
        mTwitterId = in.readString();
        mNielsenAssetId = in.readString();
        mNielsenProvider = in.readString();
        mIsDownload = ParcelableUtil.readBoolean(in);
        mFamilyContent = ParcelableUtil.readBoolean(in);
        mMatureContent = ParcelableUtil.readBoolean(in);
        mIsAdEligible = ParcelableUtil.readBoolean(in);
        mIsEvent = ParcelableUtil.readBoolean(in);
        mIsOnDemand = ParcelableUtil.readBoolean(in);
        mIsPreset = ParcelableUtil.readBoolean(in);
        mIsCastable = ParcelableUtil.readBoolean(in);
        // The Bundle is read last because it was written last. A new field must go before it in
        // both methods or after it in both.
        mExtras = in.readBundle(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ordinal() is called on the state directly, so the state must be non-null whenever the
        // status is parcelled.
        dest.writeInt(mState.ordinal());
        // A null error is sent as None, so the receiving side always gets a non-null error after
        // unparcelling.
        dest.writeInt((mAudioError == null ? TuneInAudioError.None : mAudioError).ordinal());
        // Passing the flags on lets the nested objects see the same write flags as this one.
        dest.writeParcelable(mAudioMetadata, flags);
        dest.writeParcelable(mAudioPosition, flags);
        dest.writeParcelable(mStateExtras, flags);
        dest.writeParcelable(mAudioAdMetadata, flags);
        dest.writeString(mCustomUrl);
        dest.writeString(mRecordingId);
        dest.writeString(mDetailUrl);
        dest.writeString(mCastName);
        dest.writeString(mContentClassification);
        dest.writeString(mDonationText);
        dest.writeString(mDonationUrl);
        dest.writeString(mGenreId);
        dest.writeString(mTwitterId);
        dest.writeString(mNielsenAssetId);
        dest.writeString(mNielsenProvider);
        ParcelableUtil.writeBoolean(dest, mIsDownload);
        ParcelableUtil.writeBoolean(dest, mFamilyContent);
        ParcelableUtil.writeBoolean(dest, mMatureContent);
        ParcelableUtil.writeBoolean(dest, mIsAdEligible);
        ParcelableUtil.writeBoolean(dest, mIsEvent);
        ParcelableUtil.writeBoolean(dest, mIsOnDemand);
        ParcelableUtil.writeBoolean(dest, mIsPreset);
        ParcelableUtil.writeBoolean(dest, mIsCastable);
        dest.writeBundle(mExtras);
    }

    /**
     * A status can be played once it names something: a guide id, a custom url or a recording.
     */
    public boolean isTuneable() {
        // True when any one of three holds: the metadata exists and has a non-empty primary guide
        // id, the custom url is non-empty, or the recording id is non-empty. TextUtils.isEmpty
        // treats null and "" alike. For example, a status whose metadata has no guide id but which
        // has a custom url still returns true. A status with none of the three returns false,
        // whatever else is set.
        return (mAudioMetadata != null && !TextUtils.isEmpty(mAudioMetadata.getPrimaryGuideId()))
                || !TextUtils.isEmpty(mCustomUrl) || !TextUtils.isEmpty(mRecordingId);
    }

    public AudioAdMetadata getAudioAdMetadata() {
        return mAudioAdMetadata;
    }

    public TuneInAudioError getAudioError() {
        return mAudioError;
    }

    public AudioMetadata getAudioMetadata() {
        return mAudioMetadata;
    }

    public AudioPosition getAudioPosition() {
        return mAudioPosition;
    }

    public String getCastName() {
        return mCastName;
    }

    public String getContentClassification() {
        return mContentClassification;
    }

    public String getCustomUrl() {
        return mCustomUrl;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public String getDonationUrl() {
        return mDonationUrl;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public String getGenreId() {
        return mGenreId;
    }

    public String getNielsenAssetId() {
        return mNielsenAssetId;
    }

    public String getNielsenProvider() {
        return mNielsenProvider;
    }

    public String getRecordingId() {
        return mRecordingId;
    }

    public State getState() {
        return mState;
    }

    public AudioStateExtras getStateExtras() {
        return mStateExtras;
    }

    public String getTwitterId() {
        return mTwitterId;
    }

    public boolean isAdEligible() {
        return mIsAdEligible;
    }

    public boolean isCastable() {
        return mIsCastable;
    }

    public boolean isDownload() {
        return mIsDownload;
    }

    public boolean isEvent() {
        return mIsEvent;
    }

    public boolean isFamilyContent() {
        return mFamilyContent;
    }

    public boolean isMatureContent() {
        return mMatureContent;
    }

    public boolean isOnDemand() {
        return mIsOnDemand;
    }

    public boolean isPreset() {
        return mIsPreset;
    }

    public void setAudioAdMetadata(AudioAdMetadata audioAdMetadata) {
        mAudioAdMetadata = audioAdMetadata;
    }

    public void setAudioError(TuneInAudioError audioError) {
        mAudioError = audioError;
    }

    public void setAudioMetadata(AudioMetadata audioMetadata) {
        mAudioMetadata = audioMetadata;
    }

    public void setAudioPosition(AudioPosition audioPosition) {
        mAudioPosition = audioPosition;
    }

    public void setCastName(String castName) {
        mCastName = castName;
    }

    public void setContentClassification(String contentClassification) {
        mContentClassification = contentClassification;
    }

    public void setCustomUrl(String customUrl) {
        mCustomUrl = customUrl;
    }

    public void setDetailUrl(String detailUrl) {
        mDetailUrl = detailUrl;
    }

    public void setDonationText(String donationText) {
        mDonationText = donationText;
    }

    public void setDonationUrl(String donationUrl) {
        mDonationUrl = donationUrl;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public void setFamilyContent(boolean familyContent) {
        mFamilyContent = familyContent;
    }

    public void setGenreId(String genreId) {
        mGenreId = genreId;
    }

    public void setIsAdEligible(boolean isAdEligible) {
        mIsAdEligible = isAdEligible;
    }

    public void setIsCastable(boolean isCastable) {
        mIsCastable = isCastable;
    }

    public void setIsDownload(boolean isDownload) {
        mIsDownload = isDownload;
    }

    public void setIsEvent(boolean isEvent) {
        mIsEvent = isEvent;
    }

    public void setIsOnDemand(boolean isOnDemand) {
        mIsOnDemand = isOnDemand;
    }

    public void setIsPreset(boolean isPreset) {
        mIsPreset = isPreset;
    }

    public void setMatureContent(boolean matureContent) {
        mMatureContent = matureContent;
    }

    public void setNielsenAssetId(String nielsenAssetId) {
        mNielsenAssetId = nielsenAssetId;
    }

    public void setNielsenProvider(String nielsenProvider) {
        mNielsenProvider = nielsenProvider;
    }

    public void setRecordingId(String recordingId) {
        mRecordingId = recordingId;
    }

    public void setState(State state) {
        mState = state;
    }

    public void setStateExtras(AudioStateExtras stateExtras) {
        mStateExtras = stateExtras;
    }

    public void setTwitterId(String twitterId) {
        mTwitterId = twitterId;
    }

    @Override
    public String toString() {
        // Prints only the state, the error, the metadata through its own toString, and the custom
        // url.
        return "AudioStatus{" +
                "mState=" + mState +
                ", mAudioError=" + mAudioError +
                ", mAudioMetadata=" + mAudioMetadata +
                ", mCustomUrl='" + mCustomUrl + '\'' +
                '}';
    }
}

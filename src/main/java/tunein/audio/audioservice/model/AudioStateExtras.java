/*
 * Bundles extra playback-state values into a Parcelable so they can cross component boundaries:
 * seven flag, string and number fields plus an array of stream options. Setters fill an empty
 * instance, writeToParcel writes the fields in a fixed order, and the private Parcel constructor
 * reads them back in that same order. equals and hashCode cover all eight fields, comparing the
 * stream options element by element.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import tunein.player.PlayListItemParcelable;
import tunein.utils.ParcelableUtil;

/**
 * Class to send additional playback state information.
 */
public class AudioStateExtras implements Parcelable {
    /**
     * Lets Parcel rebuild instances through the private constructor and allocate arrays of them.
     */
    public static final Creator<AudioStateExtras> CREATOR = new Creator<AudioStateExtras>() {
        @Override
        public AudioStateExtras createFromParcel(Parcel in) {
            return new AudioStateExtras(in);
        }

        @Override
        public AudioStateExtras[] newArray(int size) {
            return new AudioStateExtras[size];
        }
    };

    private boolean                 mIsPlayingPreroll;
    private boolean                 mIsRecording;
    private String                  mCodec;
    private boolean                 mIsSeekable;
    private boolean                 mIsCasting;
    private boolean                 mCanControlPlayback;
    private long                    mSessionId;
    /**
     * May be null; the Parcel round trip keeps null as null because createTypedArray returns null
     * for an array written as null.
     */
    private PlayListItemParcelable[] mStreamOptions;

    /**
     * Leaves every flag false, the session id zero, and the codec and stream options null until
     * setters run.
     */
    public AudioStateExtras() {
    }

    /**
     * Must read in the same order writeToParcel writes: five booleans with the codec string after
     * the second, then the session id and the stream option array. A mismatch misassigns every
     * later field.
     */
    private AudioStateExtras(Parcel in) {
        mIsPlayingPreroll = ParcelableUtil.readBoolean(in);
        mIsRecording = ParcelableUtil.readBoolean(in);
        mCodec = in.readString();
        mIsSeekable = ParcelableUtil.readBoolean(in);
        mIsCasting = ParcelableUtil.readBoolean(in);
        mCanControlPlayback = ParcelableUtil.readBoolean(in);
        mSessionId = in.readLong();
        mStreamOptions = in.createTypedArray(PlayListItemParcelable.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.writeBoolean(dest, mIsPlayingPreroll);
        ParcelableUtil.writeBoolean(dest, mIsRecording);
        dest.writeString(mCodec);
        ParcelableUtil.writeBoolean(dest, mIsSeekable);
        ParcelableUtil.writeBoolean(dest, mIsCasting);
        ParcelableUtil.writeBoolean(dest, mCanControlPlayback);
        dest.writeLong(mSessionId);
        // Passes the incoming flags on to each PlayListItemParcelable as it is written.
        dest.writeTypedArray(mStreamOptions, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a plain one.
        if (o == null || getClass() != o.getClass()) return false;

        AudioStateExtras extras = (AudioStateExtras) o;

        if (mIsPlayingPreroll != extras.mIsPlayingPreroll) return false;
        if (mIsRecording != extras.mIsRecording) return false;
        if (mIsSeekable != extras.mIsSeekable) return false;
        if (mIsCasting != extras.mIsCasting) return false;
        if (mCanControlPlayback != extras.mCanControlPlayback) return false;
        if (mSessionId != extras.mSessionId) return false;
        if (mCodec != null ? !mCodec.equals(extras.mCodec) : extras.mCodec != null) return false;
        // Arrays.equals compares the options pairwise with their own equals; it treats two null
        // arrays as equal, but null and empty as different.
        return Arrays.equals(mStreamOptions, extras.mStreamOptions);
    }

    public boolean getCanControlPlayback() {
        return mCanControlPlayback;
    }

    public String getCodec() {
        return mCodec;
    }

    /**
     * Returns the stored array itself, so replacing its elements changes this object as seen by
     * equals and hashCode.
     */
    public PlayListItemParcelable[] getStreamOptions() {
        return mStreamOptions;
    }

    @Override
    public int hashCode() {
        int result = (mIsPlayingPreroll ? 1 : 0);
        result = 31 * result + (mIsRecording ? 1 : 0);
        result = 31 * result + (mIsSeekable ? 1 : 0);
        result = 31 * result + (mIsCasting ? 1 : 0);
        result = 31 * result + (mCanControlPlayback ? 1 : 0);
        result = 31 * result + (mCodec != null ? mCodec.hashCode() : 0);
        result = 31 * result + (int) (mSessionId ^ (mSessionId >>> 32));
        // Arrays.hashCode would also give 0 for null; either way the hash stays consistent with
        // Arrays.equals above.
        result = 31 * result + (mStreamOptions != null ? Arrays.hashCode(mStreamOptions) : 0);
        return result;
    }

    public boolean isCasting() {
        return mIsCasting;
    }

    public boolean isPlayingPreroll() {
        return mIsPlayingPreroll;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public boolean isSeekable() {
        return mIsSeekable;
    }

    public void setCanControlPlayback(boolean canControlPlayback) {
        mCanControlPlayback = canControlPlayback;
    }

    public void setCodec(String codec) {
        mCodec = codec;
    }

    public void setIsCasting(boolean isCasting) {
        mIsCasting = isCasting;
    }

    public void setIsPlayingPreroll(boolean isPlayingPreroll) {
        mIsPlayingPreroll = isPlayingPreroll;
    }

    public void setIsRecording(boolean isRecording) {
        mIsRecording = isRecording;
    }

    public void setIsSeekable(boolean isSeekable) {
        mIsSeekable = isSeekable;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Stores the caller's array reference without copying.
     */
    public void setStreamOptions(PlayListItemParcelable[] streamOptions) {
        mStreamOptions = streamOptions;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so each stream option's own toString appears instead of the array's
        // identity string.
        return "AudioStateExtras{" +
                "mIsPlayingPreroll=" + mIsPlayingPreroll +
                ", mIsRecording=" + mIsRecording +
                ", mIsSeekable=" + mIsSeekable +
                ", mIsCasting=" + mIsCasting +
                ", mCanControlPlayback=" + mCanControlPlayback +
                ", mCodec='" + mCodec + '\'' +
                ", mSessionId=" + mSessionId +
                ", mStreamOptions=" + Arrays.toString(mStreamOptions) +
                '}';
    }
}

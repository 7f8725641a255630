package tunein.audio.audioservice.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import tunein.utils.ParcelableUtil;

/**
 * How one tune is to be played: preroll allowed or not, the item token for reporting, a preferred
 * stream, and the alarm's volume, fade-in and failover.
 */
public class TuneConfig implements Parcelable {
    public static final Creator<TuneConfig> CREATOR = new TuneConfigCreator();

    private boolean mDisablePreroll;
    private String mItemToken;
    private String mStreamIdPreference;
    private int mSessionVolume;
    private boolean mVolumeFadeIn;
    private int mAlarmPlayerFailoverSeconds;
    private Bundle mExtras;

    public TuneConfig() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    TuneConfig(Parcel in) {
        mDisablePreroll = ParcelableUtil.readBoolean(in);
        mItemToken = in.readString();
        mStreamIdPreference = in.readString();
        mSessionVolume = in.readInt();
        mVolumeFadeIn = ParcelableUtil.readBoolean(in);
        mAlarmPlayerFailoverSeconds = in.readInt();
        mExtras = in.readBundle(TuneConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.writeBoolean(dest, mDisablePreroll);
        dest.writeString(mItemToken);
        dest.writeString(mStreamIdPreference);
        dest.writeInt(mSessionVolume);
        ParcelableUtil.writeBoolean(dest, mVolumeFadeIn);
        dest.writeInt(mAlarmPlayerFailoverSeconds);
        dest.writeBundle(mExtras);
    }

    public int getAlarmPlayerFailoverSeconds() {
        return mAlarmPlayerFailoverSeconds;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public String getItemToken() {
        return mItemToken;
    }

    public int getSessionVolume() {
        return mSessionVolume;
    }

    public String getStreamIdPreference() {
        return mStreamIdPreference;
    }

    public boolean isDisablePreroll() {
        return mDisablePreroll;
    }

    public boolean isVolumeFadeIn() {
        return mVolumeFadeIn;
    }

    public TuneConfig withDisablePreroll() {
        mDisablePreroll = true;
        return this;
    }

    public TuneConfig withItemToken(String itemToken) {
        mItemToken = itemToken;
        return this;
    }

    /**
     * An alarm's tune: the session volume in percent, whether it fades in, and the seconds the
     * stream has to start before the alarm player takes over.
     */
    public TuneConfig withAlarm(int volume, boolean fadeIn, int failoverSeconds) {
        mSessionVolume = volume;
        mVolumeFadeIn = fadeIn;
        mAlarmPlayerFailoverSeconds = failoverSeconds;
        return this;
    }
}

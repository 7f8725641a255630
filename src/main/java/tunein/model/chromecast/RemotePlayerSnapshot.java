/*
 * Keeps the last known playback state of a Cast receiver for the app to read. One
 * updateFromSnapshot overload takes position and duration. The other reads a MediaInfo's custom
 * data and metadata for guide id, seekability, title, subtitle and image. Both assert that they
 * run on the main thread, and the getters serve these fields. A seek target set by setSeekingTo
 * lasts only a few position updates before it falls back to -1, which means no seek is pending.
 */
package tunein.model.chromecast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.log.LogHelper;
import tunein.player.TuneInAudioState;
import tunein.utils.AsyncUtil;

public class RemotePlayerSnapshot {
    private static final String TAG = LogHelper.getTag(RemotePlayerSnapshot.class);
    private TuneInAudioState mAudioState;
    private boolean mCanSeek;
    private String mDisplaySubtitle;
    private String mGuideId;
    private String mLogo;
    private long mMaxBufferDuration;
    private String mPrimaryImage;
    private String mPrimarySubtitle;
    private String mPrimaryTitle;
    /**
     * Counts position updates since the last setSeekingTo call, so that a stale seek target can
     * expire.
     */
    private int mSeekingResetCount;
    /**
     * -1 means no seek is pending, and setSeekingTo never stores a value below 0.
     */
    private long mSeekingTo = -1;
    private long mStreamDuration;
    private long mStreamPosition;
    private String mTitle;

    public RemotePlayerSnapshot() {
        mAudioState = TuneInAudioState.Stopped;
        mStreamDuration = 0L;
    }

    /**
     * Returns null when the item has no custom data or the custom data has no "contentId".
     */
    private String getCustomData(MediaInfo info) throws JSONException {
        JSONObject customData = info.getCustomData();
        return (customData != null) ? customData.optString("contentId", null) : null;
    }

    private String getFormattedStationName(String desc) {
        return desc;
    }

    public TuneInAudioState getAudioState() {
        return mAudioState;
    }

    public boolean getCanSeek() {
        return mCanSeek;
    }

    public String getCodec() {
        return null;
    }

    public int getCurrentBitrate() {
        return 0;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public String getPrimaryImage() {
        return mPrimaryImage;
    }

    public String getPrimarySubtitle() {
        return mPrimarySubtitle;
    }

    public String getPrimaryTitle() {
        return mPrimaryTitle;
    }

    public long getSeekingTo() {
        return mSeekingTo;
    }

    public long getStreamDuration() {
        return mStreamDuration;
    }

    public long getStreamPosition() {
        return mStreamPosition;
    }

    public void setGuideId(String guideId) {
        mGuideId = guideId;
    }

    /**
     * Negative targets are clamped to 0, which keeps -1 free to mean no pending seek. Resetting
     * the counter gives the new target a fresh window of updates.
     */
    public void setSeekingTo(long position) {
        mSeekingTo = Math.max(0L, position);
        mSeekingResetCount = 0;
    }

    public void updateFromSnapshot(long position, long duration) {
        AsyncUtil.assertOnMainThread();
        mStreamPosition = position;
        // A pending seek is dropped on the third position update after it was set: counts 1 and 2
        // keep it, and count 3 resets it to -1.
        if (mSeekingTo > -1L) {
            mSeekingResetCount++;
            if (mSeekingResetCount > 2) {
                mSeekingTo = -1L;
            }
        }
        // A positive duration becomes both the buffer and the stream duration. Zero or a negative
        // value clears both to 0.
        if (duration > 0L) {
            mMaxBufferDuration = duration;
            mStreamDuration = mMaxBufferDuration;
            return;
        }
        mStreamDuration = mMaxBufferDuration = 0L;
    }

    public void updateFromSnapshot(MediaInfo info) {
        AsyncUtil.assertOnMainThread();
        try {
            String customData = getCustomData(info);
            if (customData != null) {
                mGuideId = customData;
                // Seeking is enabled only for guide ids starting with "t". When the custom data
                // has no contentId, the previous guide id and seek flag are kept.
                mCanSeek = mGuideId.startsWith("t", 0);
            }
            MediaMetadata metaData = info.getMetadata();
            if (metaData != null) {
                mDisplaySubtitle = metaData.getString("com.google.android.gms.cast.metadata.SUBTITLE");
                List images = metaData.getImages();
                // Only the first image's URL is used as the logo. With no images, the earlier logo
                // stays.
                if (!images.isEmpty()) {
                    mLogo = ((WebImage) images.get(0)).getUrl().toString();
                }
                mTitle = getFormattedStationName(metaData
                        .getString("com.google.android.gms.cast.metadata.TITLE"));
                // The primary fields are set only when metadata is present, so a MediaInfo without
                // metadata leaves them unchanged.
                mPrimaryTitle = mTitle;
                mPrimarySubtitle = mDisplaySubtitle;
                mPrimaryImage = mLogo;

                return;
            }
        } catch (JSONException e) {
            // A parse failure is logged, and the snapshot keeps whatever it held before.
            LogHelper.e(TAG, "Problem parsing json", e);
        }
    }
}

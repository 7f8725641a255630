/*
 * Wraps the Nielsen AppSdk to report playback. Start sends play with a channel-name JSON, loads
 * metadata and posts a self-rescheduling runnable on the main looper that sends the wall-clock
 * time in seconds as the playhead every 2 seconds. Stop cancels that runnable and calls the SDK's
 * stop only if a play was tracked. Each SDK call except the opt-out URL and opt-out is skipped
 * when the SDK reports that it is not valid.
 */
package tunein.analytics;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nielsen.app.sdk.AppSdk;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.data.nielsen.NielsenAppInfo;
import tunein.data.nielsen.NielsenMetadata;

class NielsenTrackerImpl {

    private final Runnable mNielsenPlaybackPositionReporter;

    private boolean mTrackedPlay;

    private final Handler mUiThreadHandler;

    private final AppSdk mSdk;

    public NielsenTrackerImpl(Context context) {
        this.mSdk = new AppSdk(context, new NielsenAppInfo(context).getJsonObject(), null);
        this.mUiThreadHandler = new Handler(context.getMainLooper());
        this.mNielsenPlaybackPositionReporter = new Runnable() {
            public void run() {
                NielsenTrackerImpl.this.sendPlaybackPositionToNielsen();
                NielsenTrackerImpl.this.mUiThreadHandler.postDelayed(this, 2000);
            }
        };
    }

    /**
     * When the put throws, the exception is logged and null is returned, so play then receives
     * null.
     */
    private JSONObject getChannelInfoJsonObject(AudioStatus audioStatus) {
        try {
            return new JSONObject().put("channelName", audioStatus.getNielsenAssetId());
        } catch (JSONException e) {
            CrashReporter.logException(NielsenTracker.getTag(), e);
            return null;
        }
    }

    /**
     * Audio counts only with a non-empty Nielsen asset id and an empty recording id, so playback
     * of a recording is never sent.
     */
    private static boolean isValidAudio(AudioStatus audioStatus) {
        return (TextUtils.isEmpty(audioStatus.getNielsenAssetId()) || !TextUtils.isEmpty(audioStatus.getRecordingId())) ? false : true;
    }

    private void sendPlaybackPositionToNielsen() {
        if (this.mSdk.isValid()) {
            // The playhead is the current Unix time in whole seconds, e.g. 1700000001500 ms gives
            // 1700000001.
            this.mSdk.setPlayheadPosition(System.currentTimeMillis() / 1000);
        }
    }

    public void closeNielsen() {
        if (this.mSdk.isValid()) {
            this.mSdk.close();
        }
    }

    public String getOptOutUrl() {
        return this.mSdk.userOptOutURLString();
    }

    public void sendPlaybackStartedToNielsen(AudioStatus status) {
        if (this.mSdk.isValid() && isValidAudio(status)) {
            this.mTrackedPlay = true;
            this.mSdk.play(getChannelInfoJsonObject(status));
            this.mSdk.loadMetadata(new NielsenMetadata(status).getJsonObject());
            // The reporter keeps reposting itself until sendStopToNielsen removes it.
            this.mUiThreadHandler.post(this.mNielsenPlaybackPositionReporter);
        }
    }

    public void sendStopToNielsen(AudioStatus status) {
        // The reporter is removed first, so position updates end even when no play was tracked.
        this.mUiThreadHandler.removeCallbacks(this.mNielsenPlaybackPositionReporter);
        // The flag is cleared before the check, so a repeated stop does not call the SDK's stop a
        // second time.
        boolean tracked = this.mTrackedPlay;
        this.mTrackedPlay = false;
        if (this.mSdk.isValid() && tracked) {
            this.mSdk.stop();
        }
    }

    public void userOptOut(String optOut) {
        this.mSdk.userOptOut(optOut);
    }
}

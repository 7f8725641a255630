/*
 * Plays a local alarm sound through AlarmPlayer behind the AudioPlayer interface and reports each
 * state change to a PlayerListener. Playback starts only once LocalPlayerResourceManager grants
 * audio focus, and the focus callback then starts, stops or restarts the sound and publishes
 * ACTIVE or STOPPED. pause, stop and destroy each stop the sound and release the held resources.
 * Recording and seeking throw, and preroll, downloads and reuse are reported as unsupported.
 */
package tunein.audio.audioservice.player;

import android.content.Context;
import android.media.AudioManager;

import audio.core.uap.AlarmPlayer;

import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.player.LocalPlayerResourceManager.AudioFocusCallback;
import tunein.audio.audioservice.player.PlayerListener.PlayerState;
import tunein.log.LogHelper;
import tunein.player.TuneInAudioError;

public class AlarmAudioPlayer implements AudioPlayer {
    private final String LOG_TAG;
    private final AudioManager mAudioManager;
    private final AlarmPlayer mAlarmPlayer;
    private final Context mContext;
    private final LocalPlayerResourceManager mResourceManager;
    private final PlayerListener mPlayerListener;

    public AlarmAudioPlayer(Context context, PlayerListener playerListener) {
        this.LOG_TAG = LogHelper.getTag(AlarmAudioPlayer.class);
        this.mAlarmPlayer = new AlarmPlayer();
        this.mContext = context;
        this.mResourceManager = new LocalPlayerResourceManager(context);
        // The "audio" key is the value of Context.AUDIO_SERVICE, so this yields the system
        // AudioManager used by setVolume.
        this.mAudioManager = (AudioManager)context.getSystemService("audio");
        this.mPlayerListener = playerListener;
    }

    private void publishStateChange(final PlayerState playerState) {
        // Each update carries new default-constructed extras and position objects, because this
        // player tracks no metadata or playback position.
        this.mPlayerListener.onStateChange(playerState, new AudioStateExtras(), new AudioPosition());
    }

    @Override
    public void destroy() {
        this.mAlarmPlayer.stop();
        this.mResourceManager.releaseResources(true);
    }

    @Override
    public boolean isActiveWhenNotPlaying() {
        return false;
    }

    @Override
    public boolean isPrerollSupported() {
        return false;
    }

    @Override
    public boolean isReusableFor(final ServiceConfig serviceConfig) {
        // Returning false means this instance is never reported as reusable for any config.
        return false;
    }

    @Override
    public void pause() {
        this.mAlarmPlayer.stop();
        this.mResourceManager.releaseResources(true);
        this.publishStateChange(PlayerState.PAUSED);
    }

    @Override
    public void play(final PlayerTuneRequest playerTuneRequest) {
        // The tune request is ignored: the alarm sound is fixed, so play behaves exactly like
        // resume.
        this.resume();
    }

    @Override
    public void recordingStart() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void recordingStop() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void resume() {
        // The callback methods run later, as focus changes; a false return from requestResources
        // is handled by the failure branch at the end of this method.
        if (!this.mResourceManager.requestResources(new AudioFocusCallback() {
            @Override
            public void onAudioFocusGranted() {
                AlarmAudioPlayer.this.mAlarmPlayer.start();
                // Reporting TuneInAudioError.None before ACTIVE clears any earlier error for the
                // listener.
                AlarmAudioPlayer.this.mPlayerListener.onError(TuneInAudioError.None);
                AlarmAudioPlayer.this.publishStateChange(PlayerState.ACTIVE);
            }

            @Override
            public void onAudioFocusLost(final boolean isTransient, final boolean canDuck) {
                // A transient loss stops the sound but keeps resources held, so
                // onAudioFocusRegained can restart it. Otherwise this is a full stop.
                if (isTransient) {
                    AlarmAudioPlayer.this.mAlarmPlayer.stop();
                    AlarmAudioPlayer.this.publishStateChange(PlayerState.STOPPED);
                    return;
                }
                // A permanent loss goes through stop, which also releases resources and publishes
                // STOPPED.
                AlarmAudioPlayer.this.stop(false);
            }

            @Override
            public void onAudioFocusRegained() {
                // This restarts the sound after a transient loss without reporting an error,
                // unlike the first grant.
                AlarmAudioPlayer.this.mAlarmPlayer.start();
                AlarmAudioPlayer.this.publishStateChange(PlayerState.ACTIVE);
            }

            @Override
            public void onAudioFocusReleased() {
            }

            @Override
            public void onAudioOutputDisconnected() {
                // A disconnected output ends playback in the same way as a permanent focus loss.
                AlarmAudioPlayer.this.stop(false);
            }
        })) {
            // On failure, anything partly acquired is released, then AudioDevice is reported
            // before STOPPED.
            this.mResourceManager.releaseResources(true);
            this.mPlayerListener.onError(TuneInAudioError.AudioDevice);
            this.publishStateChange(PlayerState.STOPPED);
        }
    }

    @Override
    public void seekRelative(final int seconds) {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void setVolume(final int percent) {
        // A negative percent is ignored and leaves the volume unchanged.
        if (percent >= 0) {
            // The integer formula adds 100/max - 1 to the percent before scaling and then clamps
            // to 0..max: with max 15, 100/15 is 6, so 50% gives 15*55/100 = 8, 0% gives 0 and 100%
            // gives 15*105/100 = 15.
            final int streamMaxVolume = this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Map the percentage onto the music stream's volume steps
            final int min = Math.min(streamMaxVolume, Math.max(0, streamMaxVolume * (percent + 100 / streamMaxVolume - 1) / 100));
            LogHelper.d(this.LOG_TAG, "setVolume(): volume percent = %s, setting %s / %s", percent, min, streamMaxVolume);
            // Flags of 0 set the level without showing the system volume panel or playing a sound.
            this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, min, 0);
        }
    }

    @Override
    public void stop(final boolean releaseFocus) {
        this.mAlarmPlayer.stop();
        this.mResourceManager.releaseResources(true);
        this.publishStateChange(PlayerState.STOPPED);
    }

    @Override
    public boolean supportsDownloads() {
        return false;
    }


    @Override
    public void takeOverAudio(final String tuneId, final long postTuneAt, final State audioState) {
    }

    @Override
    public void updateConfig(final ServiceConfig serviceConfig) {
    }
}

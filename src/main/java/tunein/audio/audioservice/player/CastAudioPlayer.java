/*
 * Plays audio on a Cast device by passing commands to ChromeCastServiceController and turning its
 * callbacks into PlayerListener events. The constructor registers an inner adapter with the
 * controller. The adapter converts MediaStatus player states and remote snapshots into
 * PlayerState, AudioMetadata and AudioPosition. It remembers the last value of each, so only
 * changes reach the listener. play clears that memory before each tune. destroy and stop(true)
 * report STOPPED so listeners are not left waiting on a finished session. Recording throws, volume
 * is ignored, and prerolls and downloads are reported as unsupported.
 */
package tunein.audio.audioservice.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;

import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.player.PlayerListener.PlayerState;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.controllers.ChromeCastServiceController;
import tunein.log.LogHelper;
import tunein.model.chromecast.RemotePlayerSnapshot;
import tunein.player.TuneInAudioError;
import tunein.player.TuneInAudioState;

public class CastAudioPlayer implements AudioPlayer {

    private static final String LOG_TAG = LogHelper.getTag(CastAudioPlayer.class);

    private final CastListener mCastListener;
    private final CastPlayCallbackAdapter mCastCallbackAdapter;
    private final Context mContext;
    private final ChromeCastServiceController mChromeCastServiceController;
    private final CastDevice mCastDevice;
    private final String mRouteId;
    private final PlayerListener mPlayerListener;

    public CastAudioPlayer(Context context, CastDevice castDevice, String routeId, PlayerListener playerListener, CastListener castListener, ServiceConfig config) {
        mContext = context;
        mChromeCastServiceController = ChromeCastServiceController.getInstance(mContext);
        mCastDevice = castDevice;
        mRouteId = routeId;
        mPlayerListener = playerListener;
        mCastListener = castListener;
        mCastCallbackAdapter = new CastPlayCallbackAdapter(mPlayerListener);
        // From here on, the controller's playback callbacks go through the adapter, while cast
        // connection events go straight to the cast listener.
        mChromeCastServiceController.setCastListeners(mCastCallbackAdapter, mCastListener);
        mChromeCastServiceController.updateConfig(config);
    }

    @Override
    public void destroy() {
        mChromeCastServiceController.destroy();
        // STOPPED is reported only if the adapter has not already published it, which avoids a
        // second stop event.
        if (mCastCallbackAdapter.mLastState != PlayerState.STOPPED) {
            mPlayerListener.onStateChange(PlayerState.STOPPED, new AudioStateExtras(), new AudioPosition());
        }
    }

    @Override
    public boolean isActiveWhenNotPlaying() {
        return true;
    }

    @Override
    public boolean isPrerollSupported() {
        return false;
    }

    @Override
    public boolean isReusableFor(ServiceConfig config) {
        return true;
    }

    @Override
    public void pause() {
        mChromeCastServiceController.pause();
    }

    @Override
    public void play(PlayerTuneRequest request) {
        // Clearing the adapter first makes sure the new tune's first state, metadata and position
        // are published, even if they equal the previous tune's.
        mCastCallbackAdapter.initForTune();
        // A guide id wins over a custom URL. If the request has neither, the listener gets an
        // Unknown error instead of playback.
        if (!TextUtils.isEmpty(request.getTuneRequest().getGuideId())) {
            mChromeCastServiceController.play(request.getTuneRequest().getGuideId(), null);
        } else if (!TextUtils.isEmpty(request.getTuneRequest().getCustomUrl())) {
            mChromeCastServiceController.play(null, request.getTuneRequest().getCustomUrl());
        } else {
            LogHelper.e(LOG_TAG, "Tune type not supported");
            mPlayerListener.onError(TuneInAudioError.Unknown);
        }
    }

    @Override
    public void recordingStart() {
        throw new RuntimeException("Recording not supported");
    }

    @Override
    public void recordingStop() {
        throw new RuntimeException("Recording not supported");
    }

    @Override
    public void resume() {
        mChromeCastServiceController.resume();
    }

    @Override
    public void seekRelative(int seconds) {
        mChromeCastServiceController.seek(seconds);
    }

    @Override
    public void setVolume(int newVolume) {
        // Not supported
    }

    @Override
    public void stop(boolean stopCast) {
        // With stopCast set, remote playback is stopped and STOPPED is published at once.
        // Otherwise the cast keeps playing and the audio session service is asked through an
        // intent to disconnect.
        if (stopCast) {
            mChromeCastServiceController.stop();
            mCastCallbackAdapter.publishState(PlayerState.STOPPED);
        } else {
            mContext.startService(AudioSessionIntentFactory.createCastDisconnectIntent(mContext));
        }
    }

    @Override
    public boolean supportsDownloads() {
        return false;
    }

    @Override
    public void takeOverAudio(String guideId, long secondsToJumpForward, AudioStatus.State claim) {
        // Only a claimed PLAYING state attaches the device as playing. Every other claimed state
        // attaches it as stopped.
        mChromeCastServiceController.attachCastDevice(mCastDevice, guideId, mRouteId, secondsToJumpForward, claim == AudioStatus.State.PLAYING ? TuneInAudioState.Playing : TuneInAudioState.Stopped);
    }

    @Override
    public void updateConfig(ServiceConfig config) {
        mChromeCastServiceController.updateConfig(config);
    }

    private static class CastPlayCallbackAdapter implements ChromeCastServiceController.CastPlayStatusListener {

        private final PlayerListener mPlayerListener;
        private boolean mSeekable;
        private String mCodec;
        /**
         * Starts as NOT_INITIALIZED, so right after construction or initForTune, an unknown remote
         * state (also mapped to NOT_INITIALIZED) is not published.
         */
        private PlayerState mLastState = PlayerState.NOT_INITIALIZED;
        private AudioPosition mLastPosition = new AudioPosition();
        private AudioMetadata mLastMetadata = new AudioMetadata();

        public CastPlayCallbackAdapter(PlayerListener playerListener) {
            mPlayerListener = playerListener;
        }

        @NonNull
        private AudioPosition getAudioPosition(RemotePlayerSnapshot snapshot) {
            AudioPosition audioPosition = new AudioPosition();
            // The rounded duration serves as both the stream duration and the buffer duration.
            long streamDuration = nearestSecond(snapshot.getStreamDuration());
            audioPosition.setCurrentStreamPosition(nearestSecond(snapshot.getStreamPosition()));
            audioPosition.setCurrentBufferDuration(streamDuration);
            audioPosition.setBitrate(snapshot.getCurrentBitrate());
            audioPosition.setStreamDuration(streamDuration);
            audioPosition.setSeekingTo(snapshot.getSeekingTo());
            return audioPosition;
        }

        private long nearestSecond(long val) {
            // Integer division drops the part below one second, for example 12999 ms becomes 12000
            // and -1500 becomes -1000.
            return (val / 1000) * 1000;
        }

        private void publishState(PlayerState state) {
            // Extras always mark casting and playback control. Seekability and codec come from the
            // latest snapshot, and the last forwarded position goes with every state.
            AudioStateExtras extras = new AudioStateExtras();
            extras.setIsSeekable(mSeekable);
            extras.setIsCasting(true);
            extras.setCodec(mCodec);
            extras.setCanControlPlayback(true);
            mPlayerListener.onStateChange(state, extras, mLastPosition);
            mLastState = state;
        }

        public void initForTune() {
            mLastPosition = new AudioPosition();
            mLastState = PlayerState.NOT_INITIALIZED;
            mLastMetadata = new AudioMetadata();
            mSeekable = false;
            mCodec = null;
        }

        @Override
        public void onError(TuneInAudioError error) {
            mPlayerListener.onError(error);
        }

        @Override
        public void onPlayingStatus(MediaStatus mediaStatus) {
            PlayerState state;
            switch (mediaStatus.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_IDLE:
                    state = PlayerState.STOPPED;
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    state = PlayerState.ACTIVE;
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    state = PlayerState.BUFFERING;
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    state = PlayerState.PAUSED;
                    break;
                default:
                    state = PlayerState.NOT_INITIALIZED;
                    break;
            }
            // Only changes are published, so repeated PLAYING statuses produce a single ACTIVE
            // event.
            if (state != mLastState) {
                publishState(state);
            }
        }

        @Override
        public void onPositionUpdate(RemotePlayerSnapshot snapshot) {
            AudioPosition newPosition = getAudioPosition(snapshot);
            // mLastPosition moves only when a position is forwarded, so small drifts add up
            // against the last sent value until isNotablyDifferent accepts one.
            if (newPosition.isNotablyDifferent(mLastPosition)) {
                mPlayerListener.onPositionChange(newPosition);
                mLastPosition = newPosition;
            }
        }

        @Override
        public void onSnapshotUpdate(RemotePlayerSnapshot snapshot) {
            AudioMetadata audioMetadata = new AudioMetadata();
            audioMetadata.setCanRecord(false);
            audioMetadata.setPrimaryGuideId(snapshot.getGuideId());
            audioMetadata.setPrimaryImageUrl(snapshot.getPrimaryImage());
            audioMetadata.setPrimaryTitle(snapshot.getPrimaryTitle());
            audioMetadata.setPrimarySubtitle(snapshot.getPrimarySubtitle());
            // Codec and seekability are stored without sending an event. They reach the listener
            // only with the next published state.
            mCodec = snapshot.getCodec();
            mSeekable = snapshot.getCanSeek();
            // Metadata is forwarded only when it differs from the last sent metadata and carries a
            // guide id. Snapshots without one never update the listener.
            if (!audioMetadata.equals(mLastMetadata) && audioMetadata.getPrimaryGuideId() != null) {
                mPlayerListener.onMetadata(audioMetadata);
                mLastMetadata = audioMetadata;
            }
            AudioPosition newPosition = getAudioPosition(snapshot);
            if (newPosition.isNotablyDifferent(mLastPosition)) {
                mPlayerListener.onPositionChange(newPosition);
                mLastPosition = newPosition;
            }
        }
    }
}

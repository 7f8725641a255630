package tunein.audio.audiosession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tunein.audio.audioservice.AudioService;
import tunein.audio.audioservice.AudioServiceIntentFactory;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audiosession.model.AudioSession;
import tunein.audio.audiosession.model.AudioSessionDataAdapter;
import tunein.authentication.AccountSettings;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.settings.PlayerSettings;
import utility.GuideItemUtils;

/**
 * The UI side of the audio session: follows the audio service's status broadcasts, hands each one
 * to the listeners as an AudioSession, and sends the audio service its commands.
 */
public class AudioSessionController {
    public interface AudioSessionListener {
        void onAudioMetadataUpdate(AudioSession session);

        void onAudioPositionUpdate(AudioSession session);

        void onAudioSessionUpdated(AudioSession session);
    }

    private static AudioSessionController sInstance;

    private final Context mContext;
    private final List<AudioSessionListener> mListeners = new ArrayList<>();

    /**
     * Takes the status broadcasts for the controller.
     */
    static class StatusReceiver extends BroadcastReceiver {
        private final AudioSessionController mController;

        StatusReceiver(AudioSessionController controller) {
            mController = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AudioStatus status = intent.getParcelableExtra(AudioService.EXTRA_AUDIO_STATUS);
            if (status != null) {
                mController.onStatus(intent.getIntExtra(AudioService.EXTRA_AUDIO_UPDATE_TYPE, 0), status);
            }
        }
    }

    /**
     * A session whose commands go to the audio service.
     */
    static class ServiceAudioSession extends AudioSessionDataAdapter {
        private final Context mContext;

        ServiceAudioSession(Context context, AudioStatus audioStatus) {
            super(audioStatus);
            mContext = context;
        }

        @Override
        public void play(TuneConfig tuneConfig) {
            // Nothing is tuned again before the session has an item.
            if (mAudioStatus.isTuneable()) {
                TuneRequest request = new TuneRequest();
                // A recording plays again from its file, not from the station it carries.
                if (TextUtils.isEmpty(mAudioStatus.getRecordingId())) {
                    request.setGuideId(GuideItemUtils.getTuneId(mAudioStatus.getAudioMetadata()));
                }
                request.setCustomUrl(mAudioStatus.getCustomUrl());
                request.setRecordingId(mAudioStatus.getRecordingId());
                request.setTitle(getPrimaryAudioTitle());
                mContext.startService(AudioServiceIntentFactory.createTuneIntent(mContext, request, tuneConfig, createServiceConfig()));
            }
        }

        @Override
        public void stop() {
            mContext.startService(AudioServiceIntentFactory.createStopIntent(mContext));
        }

        @Override
        public void pause() {
            mContext.startService(AudioServiceIntentFactory.createPauseIntent(mContext));
        }

        @Override
        public void resume() {
            mContext.startService(AudioServiceIntentFactory.createResumeIntent(mContext));
        }

        @Override
        public void startRecording() {
            mContext.startService(AudioServiceIntentFactory.createRecordingStartIntent(mContext));
        }

        @Override
        public void stopRecording() {
            mContext.startService(AudioServiceIntentFactory.createRecordingStopIntent(mContext));
        }

        @Override
        public void setPreset(boolean isPreset) {
            mContext.startService(isPreset ? AudioSessionIntentFactory.createFollowIntent(mContext)
                    : AudioSessionIntentFactory.createUnfollowIntent(mContext));
        }

        /**
         * The audio service seeks relative to where it plays, in whole seconds.
         */
        @Override
        public void seek(long seekPosInMs) {
            long currentPosInMs = mAudioStatus.getAudioPosition() == null ? 0 : mAudioStatus.getAudioPosition().getCurrentStreamPosition();
            seekByOffset((int) ((seekPosInMs - currentPosInMs) / 1000));
        }

        @Override
        public void seekByOffset(int offsetInSeconds) {
            mContext.startService(AudioServiceIntentFactory.createSeekRelativeIntent(mContext, offsetInSeconds));
        }
    }

    private AudioSessionController(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter(AudioService.STATUS_ACTION);
        // From API 33 the flag form keeps the receiver to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new StatusReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new StatusReceiver(this), filter);
        }
    }

    public static synchronized AudioSessionController getInstance() {
        if (sInstance == null) {
            sInstance = new AudioSessionController(TuneIn.get());
        }
        return sInstance;
    }

    /**
     * The settings the audio service plays by, as they are now.
     */
    public static ServiceConfig createServiceConfig() {
        ServiceConfig config = new ServiceConfig();
        config.setUserName(AccountSettings.getUsername());
        config.setBufferSize(Globals.getBufferSize());
        config.setPreBufferSeconds(Globals.getBufferSizeBeforePlayInSec());
        // The setting counts 0 low, 1 high, 2 auto; the engine's preference 0 default, 1 high, 2 low.
        config.setBitratePreference(new int[] {2, 1, 0}[Globals.getPreferredStream()]);
        config.setPauseInsteadOfDucking(Globals.shouldPauseInsteadOfDucking());
        config.setNowPlayingUrl(Globals.getNowPlayingUrl());
        config.setStreamCacheEnabled(Globals.isStreamCacheEnabled());
        config.setListeningReportInterval(Globals.getListenTimeReportingInterval());
        config.setAdId(TuneIn.getAdId());
        config.setEosFlushEnabled(PlayerSettings.isEosFlushEnabled());
        return config;
    }

    /**
     * The listener hears of the next update; the audio service is asked to send its status again,
     * so there is one soon.
     */
    public void addSessionListener(AudioSessionListener listener) {
        mListeners.add(listener);
        mContext.startService(AudioServiceIntentFactory.createResyncIntent(mContext, createServiceConfig()));
    }

    public void removeSessionListener(AudioSessionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * @param updateType 0 the session, 1 the position, 2 the metadata changed
     */
    private void onStatus(int updateType, AudioStatus status) {
        AudioSession session = new ServiceAudioSession(mContext, status);
        // A copy, so listeners may come and go while they are told.
        for (AudioSessionListener listener : new ArrayList<>(mListeners)) {
            switch (updateType) {
                case 1:
                    listener.onAudioPositionUpdate(session);
                    break;
                case 2:
                    listener.onAudioMetadataUpdate(session);
                    break;
                default:
                    listener.onAudioSessionUpdated(session);
                    break;
            }
        }
    }

    public void pause() {
        mContext.startService(AudioServiceIntentFactory.createPauseIntent(mContext));
    }

    public void resume() {
        mContext.startService(AudioServiceIntentFactory.createResumeIntent(mContext));
    }

    /**
     * Hands the current configuration to the audio service.
     */
    public void configRefresh() {
        mContext.sendBroadcast(AudioServiceIntentFactory.createConfigRefreshBroadcastIntent(mContext, createServiceConfig()));
    }
}

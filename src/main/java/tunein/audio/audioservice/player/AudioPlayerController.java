package tunein.audio.audioservice.player;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

import tunein.analytics.metrics.MetricCollector;
import tunein.analytics.metrics.MetricCollectorFactory;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.library.common.Globals;
import tunein.lifecycle.UserLifecycleEvents;
import tunein.log.LogHelper;
import tunein.media.uap.DownloadMetadata;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;
import tunein.offline.OfflineTopic;
import tunein.recents.RecentsController;

import utility.GuideItemUtils;

/**
 * Runs playback for the audio service: holds the session status, the current player and the tune
 * command in progress. Every status change reaches the listener given at construction.
 */
public class AudioPlayerController {
    private static final String LOG_TAG = LogHelper.getTag(AudioPlayerController.class);

    private final Context mContext;
    private final AudioPlayerListener mAudioPlayerListener;
    private final AudioStatusManager mAudioStatusManager;
    private final AudioPlayerSessionController mSessionController;
    private final MetricCollector mMetricCollector;
    private final List<CastListener> mCastListeners = new ArrayList<>();
    private final FollowReceiver mFollowReceiver;

    private AudioPlayer mAudioPlayer;
    private CancellablePlayerListener mPlayerListener;
    private ServiceConfig mServiceConfig = new ServiceConfig();
    private PlayerCommand mCurrentCommand;
    private TuneRequest mLastTuneRequest;
    private TuneConfig mLastTuneConfig;

    public AudioPlayerController(Context context, AudioPlayerListener audioPlayerListener) {
        mContext = context;
        mAudioPlayerListener = audioPlayerListener;
        mMetricCollector = MetricCollectorFactory.create();

        PlayerStateRepository playerStateRepository = new PlayerStateRepository(context);
        mAudioStatusManager = new AudioStatusManager(playerStateRepository.restoreState());
        mAudioStatusManager.addPlayerListener(playerStateRepository);
        mAudioStatusManager.addPlayerListener(audioPlayerListener);
        mSessionController = new AudioPlayerSessionController(this);
        mAudioStatusManager.addPlayerListenerFilter(mSessionController);
        mCastListeners.add(mAudioStatusManager);

        mFollowReceiver = new FollowReceiver(this);
        IntentFilter followFilter = new IntentFilter();
        followFilter.addAction("tunein.network.controller.FollowController.FOLLOW");
        followFilter.addAction("tunein.network.controller.FollowController.UNFOLLOW");
        context.registerReceiver(mFollowReceiver, followFilter);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public void destroy() {
        cancelCurrentCommand();
        releasePlayer();
        mContext.unregisterReceiver(mFollowReceiver);
    }

    public AudioPlayer getAudioPlayer() {
        if (mAudioPlayer == null) {
            mPlayerListener = new CancellablePlayerListener(mAudioStatusManager);
            mAudioPlayer = new MonitoredAudioPlayer(new UapAudioPlayer(mContext, mServiceConfig, mPlayerListener), mMetricCollector);
        }
        return mAudioPlayer;
    }

    public AudioStatus getAudioStatus() {
        return mAudioStatusManager.getAudioStatus();
    }

    AudioStatusManager getAudioSession() {
        return mAudioStatusManager;
    }

    public Iterable<CastListener> getCastListeners() {
        return mCastListeners;
    }

    public TuneRequest getLastTuneRequest() {
        return mLastTuneRequest;
    }

    /**
     * The service config a tune is played with.
     */
    public ServiceConfig getPlayerListener() {
        return mServiceConfig;
    }

    /**
     * Cancels what is in progress and starts the session for the request: PREFETCH now, then the
     * guide lookup and play (TuneCommand). A downloaded item plays at once and only loads its guide
     * details; a custom url or recording has no guide item and plays at once. A topic downloaded
     * to the device plays from its file.
     */
    public void tune(TuneRequest tuneRequest, TuneConfig tuneConfig) {
        LogHelper.d(LOG_TAG, "tune: %s", tuneRequest);
        cancelCurrentCommand();
        if (TextUtils.isEmpty(tuneRequest.getDownloadDestination()) && GuideItemUtils.isTopic(tuneRequest.getGuideId())) {
            OfflineTopic topic = OfflineDownloadManager.getInstance().getTopic(tuneRequest.getGuideId());
            if (topic != null && topic.isComplete()) {
                OfflineProgram program = OfflineDownloadManager.getInstance().getProgram(topic.getProgramId());
                tuneRequest.setDownloadDestination(topic.getDestination());
                tuneRequest.setDownloadMetadata(new DownloadMetadata(topic.getTopicId(), topic.getTitle(),
                        program == null ? topic.getSubtitle() : program.getTitle(), program == null ? null : program.getLogoUrl(),
                        null, null, null, null));
            }
        }
        mLastTuneConfig = tuneConfig;
        boolean isDownload = !TextUtils.isEmpty(tuneRequest.getDownloadDestination());
        mAudioStatusManager.initPrefetch(tuneRequest, tuneConfig.getExtras(), isDownload);
        mSessionController.initSession(tuneConfig);

        if (TextUtils.isEmpty(tuneRequest.getGuideId()) || isDownload) {
            mLastTuneRequest = tuneRequest;
            getAudioPlayer().play(new PlayerTuneRequest(tuneRequest, tuneConfig, mServiceConfig));
            onTuneStarted();
            if (isDownload) {
                setCurrentCommand(new LoadGuideInfoCommand(this, tuneRequest, tuneConfig));
            }
        } else {
            setCurrentCommand(new TuneCommand(this, tuneRequest, tuneConfig));
        }
        if (mCurrentCommand != null) {
            mCurrentCommand.run();
        }
    }

    /**
     * The transport commands below act on the player of the last tune; before any tune there is
     * none and they do nothing.
     */
    public void pause() {
        cancelCurrentCommand();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    public void resume() {
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    public void stop() {
        cancelCurrentCommand();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop(false);
        }
        UserLifecycleEvents.INSTANCE.onAudioStop(mContext);
    }

    public void seekRelative(int seconds) {
        if (mAudioPlayer != null) {
            mAudioPlayer.seekRelative(seconds);
        }
    }

    public void recordingStart() {
        if (mAudioPlayer != null) {
            mAudioPlayer.recordingStart();
        }
    }

    public void recordingStop() {
        if (mAudioPlayer != null) {
            mAudioPlayer.recordingStop();
        }
    }

    public void setVolume(int percent) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(percent);
        }
    }

    /**
     * Takes a new service config; a player that can't use it is replaced on the next use.
     */
    public void updateConfig(ServiceConfig serviceConfig) {
        if (serviceConfig == null) {
            return;
        }
        mServiceConfig = serviceConfig;
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isReusableFor(serviceConfig)) {
                mAudioPlayer.updateConfig(serviceConfig);
            } else {
                releasePlayer();
            }
        }
    }

    public boolean isActive() {
        return mCurrentCommand != null || mAudioStatusManager.isActive();
    }

    /**
     * Plays the alarm sound instead of the stream, for an alarm whose stream failed or never
     * started.
     */
    public void switchToAlarmPlayer() {
        LogHelper.d(LOG_TAG, "Switching to the alarm player");
        cancelCurrentCommand();
        releasePlayer();
        mPlayerListener = new CancellablePlayerListener(mAudioStatusManager);
        mAudioPlayer = new MonitoredAudioPlayer(new AlarmAudioPlayer(mContext, mPlayerListener), mMetricCollector);
        mAudioPlayer.play(new PlayerTuneRequest(mLastTuneRequest, mLastTuneConfig, mServiceConfig));
    }

    /**
     * Moves playback to the cast device: the player in use is dropped and the cast player takes
     * over the last tuned item in the state it had.
     */
    public void attachCast(CastDevice castDevice, String routeId, ServiceConfig config) {
        AudioStatus.State state = getAudioStatus().getState();
        String guideId = mLastTuneRequest == null ? null : mLastTuneRequest.getGuideId();
        releasePlayer();
        if (config != null) {
            mServiceConfig = config;
        }
        mPlayerListener = new CancellablePlayerListener(mAudioStatusManager);
        mAudioPlayer = new MonitoredAudioPlayer(new CastAudioPlayer(mContext, castDevice, routeId, mPlayerListener, new CastStatusManager(this), mServiceConfig), mMetricCollector);
        mAudioPlayer.takeOverAudio(guideId, 0, state);
    }

    /**
     * Leaves the cast device: its player is dropped, nothing plays until the next command, which
     * plays locally.
     */
    public void detachCast() {
        releasePlayer();
        mAudioStatusManager.onStateChange(PlayerListener.PlayerState.STOPPED, new AudioStateExtras(), new AudioPosition());
    }

    void setCurrentCommand(PlayerCommand command) {
        mCurrentCommand = command;
    }

    void setLastTuneRequest(TuneRequest tuneRequest) {
        mLastTuneRequest = tuneRequest;
    }

    /**
     * Sends the status as it is now to the service, after a player took a request.
     */
    void updateAudioStatus(AudioStatus audioStatus) {
        mAudioPlayerListener.onUpdate(0, audioStatus);
    }

    void onTuneStarted() {
        Globals.setUserTuned();
        AudioMetadata metadata = getAudioSession().getAudioStatus().getAudioMetadata();
        new RecentsController(mContext).addRecent(GuideItemUtils.getTuneId(metadata), metadata.getPrimaryTitle(),
                metadata.getPrimarySubtitle(), metadata.getPrimaryImageUrl());
        UserLifecycleEvents.INSTANCE.onAudioTune(mContext);
    }

    private void cancelCurrentCommand() {
        if (mCurrentCommand != null) {
            PlayerCommand command = mCurrentCommand;
            mCurrentCommand = null;
            command.cancel();
        }
    }

    private void releasePlayer() {
        if (mAudioPlayer != null) {
            mPlayerListener.setCancelled();
            mAudioPlayer.stop(false);
            mAudioPlayer.destroy();
            mAudioPlayer = null;
        }
    }
}

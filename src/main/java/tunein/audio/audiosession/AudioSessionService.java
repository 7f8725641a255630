/*
 * Turns factory intents into work. Tune, pause, stop, seek, record and cast-detach requests are
 * sent on as AudioServiceIntentFactory intents. Toggle play and follow become AudioSessionCommand
 * subclasses whose run receives the current AudioSession. Between onCreate and onDestroy the
 * service listens to the shared controller, and each session update switches the keep-alive on or
 * off according to isActive.
 */
package tunein.audio.audiosession;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import tunein.audio.audioservice.AudioServiceIntentFactory;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audiosession.model.AudioSession;
import tunein.log.LogHelper;
import tunein.network.controller.FollowController;
import tunein.player.TuneInAudioState;

/**
 * Carries out the AudioSessionIntentFactory intents. Those that depend on the session (toggle play,
 * follow) run as session commands; the others go on to the audio service at once. While the session
 * is active, both services are kept alive.
 */
public class AudioSessionService extends Service implements AudioSessionController.AudioSessionListener {
    private static final String LOG_TAG = LogHelper.getTag(AudioSessionService.class);
    /** How far fast forward and rewind move. */
    private static final int SEEK_SECONDS = 30;

    private AudioSessionController mController;
    private AudioSessionKeepAliveManager mKeepAliveManager;

    /**
     * Pauses what plays (stops it when it can't be paused), resumes what is paused, and plays the
     * session's item again when it has stopped.
     */
    static class TogglePlayCommand extends AudioSessionCommand {
        TogglePlayCommand(String description, AudioSessionController controller) {
            super(description, controller);
        }

        @Override
        protected void run(AudioSession audioSession) {
            // The order of the checks matters. AudioSessionDataAdapter counts Paused as active, so
            // Paused has to be tested first; otherwise a paused session would reach pause or stop
            // instead of resume.
            TuneInAudioState state = TuneInAudioState.fromInt(audioSession.getState());
            if (state == TuneInAudioState.Paused) {
                audioSession.resume();
            } else if (!audioSession.isActive()) {
                // Stopped or Error: the item is tuned again with a default TuneConfig.
                audioSession.play(new TuneConfig());
            } else if (audioSession.getCanControlPlayback()) {
                audioSession.pause();
            } else {
                audioSession.stop();
            }
        }
    }

    /**
     * Follows or unfollows the session's item; the command ends with the follow request.
     */
    static class FollowCommand extends AudioSessionCommand {
        private final boolean mFollow;

        FollowCommand(String description, AudioSessionController controller, boolean follow) {
            super(description, controller);
            mFollow = follow;
        }

        @Override
        protected void run(AudioSession audioSession) {
            // An empty or null guide id skips both deferFinish and the follow request.
            String guideId = audioSession.getPrimaryAudioGuideId();
            if (!TextUtils.isEmpty(guideId)) {
                deferFinish();
                new FollowController().submit(mFollow ? 0 : 1, null, new String[] { guideId }, null, new FollowCompletionObserver(this));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The keep-alive manager is created before registering, so it exists before any
        // onAudioSessionUpdated call can use it.
        mController = AudioSessionController.getInstance();
        mKeepAliveManager = new AudioSessionKeepAliveManager(this);
        mController.addSessionListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no later session update can switch the keep-alive back on;
        // disabling then drops the posted task from the handler.
        mController.removeSessionListener(this);
        mKeepAliveManager.setEnabled(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        LogHelper.d(LOG_TAG, "onStartCommand: %s", action);
        // A null intent or a missing action ends the start after logging, and nothing else runs.
        if (action == null) {
            return START_NOT_STICKY;
        }
        // Used by toggle play and stop. An intent without EXTRA_SOURCE reads as "source 0".
        String source = "source " + intent.getIntExtra(AudioSessionIntentFactory.EXTRA_SOURCE, 0);
        switch (action) {
            case AudioSessionIntentFactory.TUNE:
                // TUNE takes the guide id and TuneConfig from the intent, either of which may be
                // null, and passes no URL or title.
                tune(intent.getStringExtra(AudioSessionIntentFactory.EXTRA_GUIDE_ID), null, null,
                        (TuneConfig) intent.getParcelableExtra(AudioSessionIntentFactory.EXTRA_TUNE_CONFIG));
                break;
            case AudioSessionIntentFactory.TUNE_URL:
                // TUNE_URL sends no guide id, and it uses a default TuneConfig because this intent
                // carries none.
                tune(null, intent.getStringExtra(AudioSessionIntentFactory.EXTRA_URL),
                        intent.getStringExtra(AudioSessionIntentFactory.EXTRA_TITLE), new TuneConfig());
                break;
            case AudioSessionIntentFactory.TOGGLE_PLAY:
                // The command is constructed here and not kept, so running it lies with
                // AudioSessionCommand.
                new TogglePlayCommand("Toggle play, " + source, mController);
                break;
            case AudioSessionIntentFactory.PAUSE:
                startService(AudioServiceIntentFactory.createPauseIntent(this));
                break;
            case AudioSessionIntentFactory.STOP:
                LogHelper.d(LOG_TAG, "Stop, %s", source);
                startService(AudioServiceIntentFactory.createStopIntent(this));
                break;
            case AudioSessionIntentFactory.FAST_FORWARD:
                // A relative seek of +30 seconds; REWIND below sends -30.
                startService(AudioServiceIntentFactory.createSeekRelativeIntent(this, SEEK_SECONDS));
                break;
            case AudioSessionIntentFactory.REWIND:
                startService(AudioServiceIntentFactory.createSeekRelativeIntent(this, -SEEK_SECONDS));
                break;
            case AudioSessionIntentFactory.RECORD_START:
                startService(AudioServiceIntentFactory.createRecordingStartIntent(this));
                break;
            case AudioSessionIntentFactory.RECORD_STOP:
                startService(AudioServiceIntentFactory.createRecordingStopIntent(this));
                break;
            case AudioSessionIntentFactory.FOLLOW:
            case AudioSessionIntentFactory.UNFOLLOW:
                // One branch serves both actions, and the flag picks the command's description and
                // direction.
                boolean follow = AudioSessionIntentFactory.FOLLOW.equals(action);
                new FollowCommand(follow ? "Follow" : "Unfollow", mController, follow);
                break;
            case AudioSessionIntentFactory.CAST_DISCONNECT:
                // The cast session ended: the router shows the device's own route again.
                MediaRouter.getInstance(this).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                // After unselecting, the audio service is told to detach the cast, with the same
                // service config that tune uses.
                startService(AudioServiceIntentFactory.createDetachCastIntent(this, AudioSessionController.createServiceConfig()));
                break;
            default:
                // KEEP_ALIVE: being started is all it asks.
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * Fills a TuneRequest from either a guide id or a custom URL and title, leaving the others
     * null, and sends it with the controller's service config.
     */
    private void tune(String guideId, String url, String title, TuneConfig tuneConfig) {
        TuneRequest request = new TuneRequest();
        request.setGuideId(guideId);
        request.setCustomUrl(url);
        request.setTitle(title);
        startService(AudioServiceIntentFactory.createTuneIntent(this, request, tuneConfig, AudioSessionController.createServiceConfig()));
    }

    @Override
    public void onAudioMetadataUpdate(AudioSession session) {
    }

    @Override
    public void onAudioPositionUpdate(AudioSession session) {
    }

    @Override
    public void onAudioSessionUpdated(AudioSession session) {
        // setEnabled ignores repeats, so frequent updates with an unchanged isActive don't re-post
        // the task, while an inactive session turns the keep-alive off.
        mKeepAliveManager.setEnabled(session.isActive());
    }
}

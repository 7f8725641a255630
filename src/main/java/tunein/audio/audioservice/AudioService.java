/*
 * Runs audio playback as a started, unbound Android service: each start intent's action is routed
 * to an AudioPlayerController, which reports back through onUpdate. onUpdate fans every status out
 * to an in-app broadcast, Nielsen tracking and the media session, and also to the notification and
 * home-screen widgets unless only the position moved. A non-exported receiver takes later config
 * pushes, and a ServiceShutdownTimer lets the service stop once the controller is no longer
 * active. onCreate builds the managers and the status before the controller, and onDestroy tears
 * them all down.
 */
package tunein.audio.audioservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.google.android.gms.cast.CastDevice;

import tunein.analytics.NielsenTracker;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audioservice.player.AudioPlayerController;
import tunein.audio.audioservice.player.AudioPlayerListener;
import tunein.audio.audiosession.model.AudioSession;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.Status;
import tunein.library.common.StatusForJB;
import tunein.library.common.StatusForL;
import tunein.library.common.StatusPreJB;
import tunein.lifecycle.AppLifecycleEvents;
import tunein.log.LogHelper;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;
import tunein.utils.ServiceShutdownTimer;

/**
 * The service that plays audio. It carries out the intents of AudioServiceIntentFactory and
 * broadcasts every status change as STATUS_ACTION with the AudioStatus under EXTRA_AUDIO_STATUS.
 */
public class AudioService extends Service implements AudioPlayerListener {
    private static final String LOG_TAG = LogHelper.getTag(AudioService.class);

    public static final String STATUS_ACTION = "tunein.audioservice.broadcast.STATUS";
    public static final String EXTRA_AUDIO_STATUS = "tunein.audioservice.audioStatus";
    public static final String EXTRA_AUDIO_UPDATE_TYPE = "tunein.audioservice.audioUpdateType";

    private static final int NOTIFICATION_ID = 1;

    private AudioPlayerController mAudioPlayerController;
    private AudioServiceMediaSessionManager mMediaSessionManager;
    private AudioServiceWidgetManager mWidgetManager;
    private Status mStatus;
    private ServiceShutdownTimer mShutdownTimer;
    private boolean mNielsenPlaying;
    private final BroadcastReceiver mConfigRefreshReceiver = new ConfigRefreshReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.d(LOG_TAG, "onCreate");
        // The session manager, widget manager and notification status are created before the
        // controller, because onUpdate uses all three as soon as the controller can report.
        mMediaSessionManager = new AudioServiceMediaSessionManager(this);
        mWidgetManager = new AudioServiceWidgetManager(this);
        mStatus = createStatus();
        mAudioPlayerController = new AudioPlayerController(this, this);
        IntentFilter configRefreshFilter = new IntentFilter("tunein.audioservice.CONFIG_REFRESH");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 on, and with it the receiver takes no
        // broadcasts from other apps; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mConfigRefreshReceiver, configRefreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mConfigRefreshReceiver, configRefreshFilter);
        }
        mShutdownTimer = new ServiceShutdownTimer();
        // Starting the timer here ties the service's idle stop to IdleShutdownCallback, which
        // allows it whenever the controller reports it is not active.
        mShutdownTimer.start(this, new IdleShutdownCallback(), "AudioService");
    }

    @Override
    public void onDestroy() {
        LogHelper.d(LOG_TAG, "onDestroy");
        // The receiver is unregistered first, so no config push reaches the controller after
        // destroy has run on it.
        unregisterReceiver(mConfigRefreshReceiver);
        mAudioPlayerController.destroy();
        mStatus.hide();
        mMediaSessionManager.release();
        mWidgetManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start the service with intents and can never bind
        // to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, does nothing beyond starting the service.
        if (intent != null && intent.getAction() != null) {
            handleIntent(intent);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until a new start intent arrives.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        LogHelper.d(LOG_TAG, "handleIntent: %s", action);
        // Any intent may carry a ServiceConfig, and it is applied before the action runs, so a
        // TUNE in the same intent already sees it.
        ServiceConfig serviceConfig = intent.getParcelableExtra("serviceConfig");
        if (serviceConfig != null) {
            mAudioPlayerController.updateConfig(serviceConfig);
        }
        switch (action) {
            case "tunein.audioservice.TUNE":
                TuneRequest tuneRequest = intent.getParcelableExtra("tuneRequest");
                TuneConfig tuneConfig = intent.getParcelableExtra("tuneConfig");
                // A missing tuneConfig extra becomes a default TuneConfig, so tune never gets null
                // for it.
                mAudioPlayerController.tune(tuneRequest, tuneConfig == null ? new TuneConfig() : tuneConfig);
                break;
            case "tunein.audioservice.PAUSE":
                mAudioPlayerController.pause();
                break;
            case "tunein.audioservice.RESUME":
                mAudioPlayerController.resume();
                break;
            case "tunein.audioservice.STOP":
                mAudioPlayerController.stop();
                break;
            case "tunein.audioservice.SEEK_RELATIVE":
                mAudioPlayerController.seekRelative(intent.getIntExtra("seekSeconds", 0));
                break;
            case "tunein.audioservice.RECORDING_START":
                mAudioPlayerController.recordingStart();
                break;
            case "tunein.audioservice.RECORDING_END":
                mAudioPlayerController.recordingStop();
                break;
            case "tunein.audioservice.ATTACH_CAST":
                // The serviceConfig extra, already applied above, is also handed to attachCast
                // together with the cast device and the route id.
                mAudioPlayerController.attachCast((CastDevice) intent.getParcelableExtra("castDevice"), intent.getStringExtra("routeId"),
                        (ServiceConfig) intent.getParcelableExtra("serviceConfig"));
                break;
            case "tunein.audioservice.DETACH_CAST":
                mAudioPlayerController.detachCast();
                break;
            case "tunein.audioservice.WIDGET_REFRESH":
                // Marking the widgets invalid before the update makes them look up their instances
                // again while showing the current status.
                mWidgetManager.invalidate();
                // Sector 0 reaches every listener, including the notification and the widgets that
                // a sector 1 update skips.
                onUpdate(0, mAudioPlayerController.getAudioStatus());
                break;
            case "tunein.audioservice.RESYNC":
                // Re-sends the controller's current status as a sector 0 update without changing
                // playback.
                onUpdate(0, mAudioPlayerController.getAudioStatus());
                break;
            case "tunein.audioservice.CRASH":
                // The exception escapes onStartCommand on the main thread and so ends the process.
                throw new RuntimeException("Crash requested through the audio service");
            default:
                // KEEP_ALIVE only keeps the service started; the rest need a part this service
                // doesn't have.
                LogHelper.d(LOG_TAG, "No handling for %s", action);
                break;
        }
    }

    @Override
    public void onUpdate(int sector, AudioStatus status) {
        Intent intent = new Intent(STATUS_ACTION);
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_AUDIO_STATUS, status);
        intent.putExtra(EXTRA_AUDIO_UPDATE_TYPE, sector);
        sendBroadcast(intent);
        updateNielsen(status);
        mMediaSessionManager.onUpdate(sector, status);
        // A position update changes nothing the notification and the widgets show.
        if (sector != 1) {
            updateNotification(status);
            mWidgetManager.onUpdate(status);
        }
    }

    /**
     * The notification of the playing audio, in the form the platform has.
     */
    /** Nielsen measures from the start of play to its end, where the config turns it on. */
    private void updateNielsen(AudioStatus status) {
        // Example: PLAYING sends the start once and sets the flag; a later BUFFERING or SEEKING
        // sends nothing; PLAYING again sends nothing; PAUSED or STOPPED sends the stop and clears
        // the flag. Only the start checks Globals.isNielsenEnabled, so a play that began while it
        // was on still gets its stop.
        boolean playing = status.getState() == AudioStatus.State.PLAYING;
        if (playing && !mNielsenPlaying && Globals.isNielsenEnabled()) {
            mNielsenPlaying = true;
            NielsenTracker.sendPlaybackStarted(this, status);
        } else if (!playing && mNielsenPlaying && status.getState() != AudioStatus.State.BUFFERING
                && status.getState() != AudioStatus.State.SEEKING) {
            mNielsenPlaying = false;
            NielsenTracker.sendStop(this, status);
        }
    }

    private Status createStatus() {
        // API 21 and up get StatusForL, 16 to 20 get StatusForJB and older versions get
        // StatusPreJB; all of them take the same icons and NOTIFICATION_ID.
        if (Build.VERSION.SDK_INT >= 21) {
            return new StatusForL(true, false, R.drawable.ic_notification_small, R.drawable.notification_logo_large, this, NOTIFICATION_ID);
        } else if (Build.VERSION.SDK_INT >= 16) {
            return new StatusForJB(true, false, R.drawable.ic_notification_small, R.drawable.notification_logo_large, this, NOTIFICATION_ID);
        }
        return new StatusPreJB(true, false, R.drawable.ic_notification_small, R.drawable.notification_logo_large, this, NOTIFICATION_ID);
    }

    /**
     * Shows the notification while the session is active (playing, paused or on the way), and
     * takes it down once it has stopped or failed.
     */
    private void updateNotification(AudioStatus status) {
        // The adapter lets the AudioStatus be read through the AudioSession interface that the
        // resolvers take.
        AudioSession session = new AudioServiceAudioSessionAdapter(status);
        if (session.isActive()) {
            // Fresh resolvers are built on each update, so the text and button states come from
            // this status.
            mStatus.showMedia(new NowPlayingInfoResolver(session), new PlayerButtonStateResolver(this, session));
        } else {
            mStatus.hide();
        }
    }

    /**
     * Takes the config the UI side sends after the app config changed.
     */
    private class ConfigRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAudioPlayerController.updateConfig((ServiceConfig) intent.getParcelableExtra("serviceConfig"));
        }
    }

    /**
     * Lets the service stop once nothing plays or is being tuned.
     */
    private class IdleShutdownCallback implements ServiceShutdownTimer.ShutdownCallback {
        @Override
        public boolean isReadyForShutdown() {
            return !mAudioPlayerController.isActive();
        }

        @Override
        public long getShutdownTimeLimitMs() {
            return 0;
        }

        @Override
        public void onPreShutdown(Runnable performShutdown) {
            // The runnable that finishes the shutdown is handed to
            // AppLifecycleEvents.onPreShutdown rather than run here.
            AppLifecycleEvents.onPreShutdown(performShutdown);
        }

        @Override
        public long getPreShutdownTimeLimitMs() {
            return 0;
        }
    }
}

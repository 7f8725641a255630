/*
 * Adapts the AudioPlayer interface onto the UAP Player. The constructor builds the Player with
 * cache and recording paths, wires up its log and event callbacks, registers a connectivity
 * receiver and pushes the first PlayerConfig. Play and resume requests go through
 * LocalPlayerResourceManager, which must grant audio focus before a tune request becomes a
 * PlayListItem and TuneParams for playInitial. Player events come back through UapCallbackAdapter
 * into StateChangeMonitor, which forwards them to the listener and takes or releases wake and wifi
 * locks by state. The focus callbacks, the network receiver and the public methods share the
 * pause, duck and connection fields, and destroy unregisters the receiver and releases the player.
 */
package tunein.audio.audioservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import audio.library.RecordingLibrary;

import java.io.File;

import tunein.analytics.AnalyticsConstants;
import tunein.analytics.CrashReporter;
import tunein.analytics.TuneInEventReporter;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.library.common.DeviceManager;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.media.uap.ILogCallback;
import tunein.media.uap.PlayListItem;
import tunein.media.uap.Player;
import tunein.media.uap.PlayerConfig;
import tunein.media.uap.ProxyInfo;
import tunein.media.uap.Recording;
import tunein.media.uap.TuneParams;
import tunein.model.report.EventReport;
import tunein.network.Network;
import tunein.offline.OfflineTopic;
import tunein.player.TuneInAudioError;

import utility.DeviceId;
import utility.FileHelper;
import utility.GuideItemUtils;
import utility.LocationUtil;
import utility.NetworkUtil;
import utility.Utils;

/**
 * AudioPlayer implementation which forwards calls to our UAP Player class.
 *
 */
public class UapAudioPlayer implements AudioPlayer {
    private static final String LOG_TAG = LogHelper.getTag(UapAudioPlayer.class);
    private static final String LOG_TAG_UAP = LogHelper.getTag(UapAudioPlayer.class) + ".uap";

    private final AudioManager mAudioManager;
    /**
     * Fixed at construction because it is passed to the Player constructor; isReusableFor compares
     * new configs against it.
     */
    private final int mBufferSize;
    private final Player mUap;
    private final LocalPlayerResourceManager mResourceManager;

    private final Context mContext;
    private final PlayerListener mPlayerListener;
    private final StateChangeMonitor mStateChangeMonitor;

    private final UapCallbackAdapter mUapCallbackAdapter;

    /**
     * True only while the current tune's guide id is a station. Set in play, cleared at the start
     * of play and in stop, and read when buffering finishes to decide whether to report.
     */
    private boolean mPlayingStation;

    /**
     * False until the first updateCurrentPlayerConfig. It makes updateConfig apply the first
     * config unconditionally, and it is passed negated to updatePlayerConfig, so only that first
     * call sends true.
     */
    private boolean mConfigured;
    private ServiceConfig mServiceConfig;

    /**
     * Set when a transient focus loss paused playback instead of ducking; the next focus regain
     * resumes playback and clears it.
     */
    private boolean mResumeOnFocus;
    /**
     * Set by pause() and cleared by play, resume and stop. The focus-loss pause calls mUap.pause
     * directly so this stays false, which keeps isInPausedFocusMode limited to pauses that went
     * through pause().
     */
    private boolean mUserPaused;

    /**
     * Becomes true only after a play request reaches a branch that calls playInitial; until then
     * resume only logs and returns.
     */
    private boolean mPlayedSomething;

    private final ConnectivityManager mConnectivityManager;

    private final BroadcastReceiver mNetworkConnectionChangeReceiver = new NetworkChangeReceiver();

    /**
     * Bound to the looper of the constructing thread; used to defer releasing resources after a
     * recording lookup fails.
     */
    private final Handler mHandler = new Handler();
    /**
     * Cached connection type string. The network receiver compares each broadcast against it to
     * decide whether the player config needs rebuilding.
     */
    private String mConnectionString = null;

    // 8 stands for "no active connection"
    private int mLastConnectionType = 8;

    /**
     * Initializes the UAP lib and player config (enables logs, sets etc...)
     * Stores variables for later use
     *
     * @param context                 Android application context
     * @param config         TuneInConfig of the Player.
     * @param listener       PlayerListener
     */
    public UapAudioPlayer(Context context, ServiceConfig config, PlayerListener listener) {
        // Order matters here: mUap, mUapCallbackAdapter and mConnectivityManager must exist before
        // updateConfig and setAudioConnectionType, since both reach the player and the
        // connectivity service. Because mLastConnectionType starts at 8, setConnectionMode is
        // called here only when a network is connected at construction.
        mContext = context;
        File cacheDir = TuneIn.get().getCacheDir();
        String uapPath = cacheDir.getAbsolutePath();
        // Recordings default to the cache directory as well, unless external storage replaces this
        // below.
        String libraryPath = cacheDir.getAbsolutePath();
        mBufferSize = config.getBufferSize();

        // The buffer path has to be writeable, otherwise the player can't work at all.
        if (!FileHelper.isPathWriteable(uapPath)) {
            throw new RuntimeException("Unable to write to bufferPath: " + uapPath);
        }

        // Use external storage for recordings when it is mounted, except on Genymotion
        if (RecordingLibrary.isMounted() && !DeviceManager.isGenyMotion()) {
            libraryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + TuneIn.get().getResources().getString(R.string.app_name);
        }

        mUap = new Player(uapPath, libraryPath, mBufferSize);

        // use a common LOG_TAG_UAP as a lower level class so that all debug/uap logs can be toggled
        // Callback used by UAP to log its info.
        mUap.setLogCallback(new ILogCallback() {
            @Override
            public void onMessage(final String message) {
                CrashReporter.logInfoMessage(message);
                LogHelper.d(LOG_TAG_UAP, message);
            }
        });

        mPlayerListener = listener;
        mStateChangeMonitor = new StateChangeMonitor(listener);

        // The monitor fills two parameters: it extends PlayerListenerWrapper and implements
        // PlayerBufferingListener, so one object can serve both roles.
        mUapCallbackAdapter = new UapCallbackAdapter(mUap, mStateChangeMonitor, mStateChangeMonitor, mBufferSize, mContext);

        mUap.setListener(mUapCallbackAdapter);
        mResourceManager = new LocalPlayerResourceManager(mContext);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter connectionChangeFilter = new IntentFilter();
        connectionChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in destroy.
        mContext.registerReceiver(mNetworkConnectionChangeReceiver, connectionChangeFilter);

        updateConfig(config);

        setAudioConnectionType();
    }

    /**
     * Reads device, locale, location, screen and network details at call time and builds a new
     * PlayerConfig on every updateCurrentPlayerConfig. Orientation and connection therefore
     * reflect the last config update, not the moment of playback. Calling
     * getUpdatedConnectionString also refreshes mConnectionString, and NetworkChangeReceiver
     * relies on that cache.
     */
    private PlayerConfig createPlayerConfig(ServiceConfig config) {
        long reportInterval = config.getListeningReportInterval();
        LogHelper.d(LOG_TAG, "Report interval is %s", reportInterval);

        String deviceId = new DeviceId(mContext).get();
        String partnerVersion = Utils.getVersion();
        String userAgent = Globals.getUserAgent();
        String opmlUrl = Opml.getOpmlUrl();
        String nowPlayingUrl = config.getNowPlayingUrl();
        String partnerId = Utils.getProvider();
        String location = LocationUtil.getInstance().getLocation(mContext);
        String locale = Network.getCurrentLocale();
        String userName = config.getUserName();
        String applicationType = Opml.getMode();
        boolean storeInTuneInCache = config.isStreamCacheEnabled();
        String deviceString = DeviceManager.getDeviceString(mContext);
        String screenOrientation = DeviceManager.isScreenInPortraitMode(mContext) ? "PORTRAIT" : "LANDSCAPE";
        // Width and height joined by a comma, e.g. "1080,1920".
        String screenDimensions = DeviceManager.getScreenWidth() + "," + DeviceManager.getScreenHeight();
        String connectionType = getUpdatedConnectionString();

        return new PlayerConfig(opmlUrl, nowPlayingUrl, "YOUR_PARTNER_ID",
                "YOUR_PARTNER_KEY", deviceId, partnerVersion, userAgent,
                reportInterval, partnerId, location, locale, userName, applicationType,
                storeInTuneInCache, deviceString, screenOrientation, screenDimensions,
                connectionType, config.isEosFlushEnabled()
        );
    }

    /**
     * Determines the current type of connection in TuneIn/UAP land
     *
     * @return an int, defined in ConnectivityManager, or 8 when there is no active connection
     */
    private int getCurrentNetworkType() {
        // Returns 8 both when no manager is available and when the active network is missing or
        // not connected, so setAudioConnectionType treats these cases the same.
        if (mConnectivityManager != null) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo.getType();
            }
        }

        return 8;
    }

    /**
     * Gets the current proxy information
     *
     * @return      information on the currently set proxy
     */
    private static ProxyInfo getProxyInfo() {
        // Reads the JVM-wide HTTP proxy properties. The host may be null, and a missing port is
        // passed as -1. Integer.parseInt throws NumberFormatException if the port property is not
        // numeric.
        final String cProxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (proxyPort == null) {
            proxyPort = "-1";
        }
        return new ProxyInfo(cProxyHost, Integer.parseInt(proxyPort), null, null);
    }

    /**
     * Gets an updated connection type(wifi, 3g, etc..etc..)
     * Updates mConnectionString
     *
     * @return      the connection string(wifi, 3g)
     */
    private String getUpdatedConnectionString() {
        // The comparison only decides whether to overwrite the cache. The fresh value is returned
        // either way, so in effect the method stores and returns it.
        String newConString = NetworkUtil.getConnectionType();
        if (mConnectionString == null || !newConString.equals(mConnectionString)) {
            mConnectionString = newConString;
        }
        return mConnectionString;
    }

    /**
     * Determines if audio focus is kept during pause
     */
    static boolean isAudioFocusKeptOnPause() {
        // True below API 21 (Lollipop). In that case pause() keeps resources, and focus callbacks
        // are ignored during a user pause.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Determines the current type of network connection(wifi or mobile data)
     * and sets the UAP connection type accordingly
     */
    private void setAudioConnectionType() {
        // Example: on a switch from wifi to mobile the type changes, so mode 1 is set through the
        // default branch; a later broadcast with the same type changes nothing.
        int networkType = getCurrentNetworkType();

        // only update the connectivity type if the connectivity type has changed
        if (networkType != mLastConnectionType) {
            mLastConnectionType = networkType;

            // Wifi and ethernet share mode 0, no connection maps to mode 2, and every other
            // connected type maps to mode 1.
            switch (networkType) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    LogHelper.d(LOG_TAG, "Wifi connection");
                    mUap.setConnectionMode(0);
                    break;
                case 8:
                    LogHelper.d(LOG_TAG, "No connection");
                    mUap.setConnectionMode(2);
                    break;
                default:
                    LogHelper.d(LOG_TAG, "Cell connection");
                    mUap.setConnectionMode(1);
                    break;
            }

        }
    }

    /**
     * Sends a freshly built config plus the current proxy. The third argument is true only on the
     * very first call, because mConfigured flips to true right after. Pre-buffer seconds are
     * reapplied from mServiceConfig every time, so mServiceConfig must already be set when this
     * runs.
     */
    private void updateCurrentPlayerConfig() {
        mUap.updatePlayerConfig(createPlayerConfig(mServiceConfig),
                getProxyInfo(),
                !mConfigured);
        mConfigured = true;
        mUap.setPreBufferSeconds(mServiceConfig.getPreBufferSeconds());
    }

    @Override
    public void destroy() {
        // Unregistering first keeps connectivity broadcasts from pushing config into the player
        // after releaseWrapper.
        mContext.unregisterReceiver(mNetworkConnectionChangeReceiver);
        mUap.releaseWrapper();
        mUapCallbackAdapter.destroy();
        mResourceManager.releaseResources(true);
    }

    @Override
    public boolean isActiveWhenNotPlaying() {
        return false;
    }

    /**
     * Whether the user paused playback while audio focus is kept on pause.
     */
    boolean isInPausedFocusMode() {
        // All three conditions must hold: focus is kept on pause for this API level, the last
        // reported state is PAUSED, and the pause came from pause() rather than from a focus-loss
        // pause.
        return isAudioFocusKeptOnPause() && mStateChangeMonitor.getLastState() == PlayerListener.PlayerState.PAUSED && mUserPaused;
    }

    @Override
    public boolean isPrerollSupported() {
        return true;
    }

    @Override
    public boolean isReusableFor(final ServiceConfig config) {
        // The buffer size is built into the Player at construction; other config changes go
        // through updateConfig instead.
        return mBufferSize == config.getBufferSize();
    }

    @Override
    public void pause() {
        mUserPaused = true;
        mUap.pause();

        // From API 21 on, pausing hands resources back with false; below that they stay held,
        // which matches isInPausedFocusMode.
        if (!isAudioFocusKeptOnPause()) {
            mResourceManager.releaseResources(false);
        }
    }

    @Override
    public void play(final PlayerTuneRequest tuneRequest) {
        mResumeOnFocus = false;
        mUserPaused = false;
        mPlayingStation = false;
        // The work happens in onAudioFocusGranted. Branches are tried in order: download
        // destination, guide id, custom URL, recording id. A request with none of them throws
        // IllegalArgumentException. If requestResources returns false, everything is released and
        // STOPPED is reported to the listener.
        final boolean audioFocusRequestSuccess = mResourceManager.requestResources(new AudioFocusCallback() {
            @Override
            public void onAudioFocusGranted() {
                boolean isDownload = !TextUtils.isEmpty(tuneRequest.getTuneRequest().getDownloadDestination());
                if (isDownload) {
                    mUapCallbackAdapter.initTune(tuneRequest.getTuneRequest(),
                            tuneRequest.getTuneRequest().getDownloadDestination(),
                            tuneRequest.getTuneRequest().getDownloadMetadata());
                    // The next guide id is looked up as an offline topic by the request's guide
                    // id. listType becomes "next_guide_id" only when one is found; otherwise both
                    // stay null.
                    String nextGuideId = null;
                    String listType = null;
                    if (tuneRequest.getTuneRequest().getDownloadDestination() != null) {
                        nextGuideId = OfflineTopic.getNextGuideIdForTopicId(mContext, tuneRequest.getTuneRequest().getGuideId());
                        if (nextGuideId != null) {
                            listType = "next_guide_id";
                        }
                    }
                    // Downloads play from the destination path through setPlayListItem. The
                    // TuneParams leave the first two arguments null and the bitrate 0, and add the
                    // guide id, decryption key and encryption chunk size.
                    mUap.setPlayListItem(new PlayListItem(null, tuneRequest.getTuneRequest().getDownloadDestination(), nextGuideId, listType));
                    mUap.playInitial(new TuneParams(null,
                            null,
                            tuneRequest.getTuneConfig().getItemToken(),
                            tuneRequest.getServiceConfig().getAdId(),
                            tuneRequest.getAdUrl(),
                            0,
                            tuneRequest.getTuneRequest().getGuideId(),
                            tuneRequest.getTuneRequest().getDecryptionKey(),
                            tuneRequest.getTuneRequest().getEncryptionChunkSize()));

                } else if (!TextUtils.isEmpty(tuneRequest.getTuneRequest().getGuideId())) {
                    // Only this branch can set mPlayingStation; the other branches keep the false
                    // set at the start of play.
                    mPlayingStation = GuideItemUtils.isStation(tuneRequest.getTuneRequest().getGuideId());
                    mUapCallbackAdapter.initTune(tuneRequest.getTuneRequest());

                    // No playlist item is set here; the guide id, stream preference and bitrate
                    // preference go into TuneParams instead.
                    mUap.playInitial(new TuneParams(tuneRequest.getTuneRequest().getGuideId(),
                            tuneRequest.getTuneConfig().getStreamIdPreference(),
                            tuneRequest.getTuneConfig().getItemToken(),
                            tuneRequest.getServiceConfig().getAdId(),
                            tuneRequest.getAdUrl(),
                            tuneRequest.getServiceConfig().getBitratePreference(),
                            null,
                            null,
                            0));
                } else if (!TextUtils.isEmpty(tuneRequest.getTuneRequest().getCustomUrl())) {
                    mUapCallbackAdapter.initTune(tuneRequest.getTuneRequest());
                    // A custom URL becomes the playlist item, and TuneParams carries only the ad
                    // id and ad URL.
                    mUap.setPlayListItem(new PlayListItem(null, tuneRequest.getTuneRequest().getCustomUrl(), null, null));
                    mUap.playInitial(new TuneParams(null,
                            null,
                            null,
                            tuneRequest.getServiceConfig().getAdId(),
                            tuneRequest.getAdUrl(),
                            0,
                            null,
                            null,
                            0));
                } else if (!TextUtils.isEmpty(tuneRequest.getTuneRequest().getRecordingId())) {
                    // A recording id is resolved to a file path through the recording library
                    // before anything is played.
                    Recording r = RecordingLibrary.getRecordingLibrary().readRecordingInfo(tuneRequest.getTuneRequest().getRecordingId());
                    if (r == null) {
                        LogHelper.e(LOG_TAG, "Could not find recordingId: " + tuneRequest.getTuneRequest().getRecordingId());
                        // Fail manually here for a recording that can't be found.
                        mPlayerListener.onError(TuneInAudioError.InvalidUrl);
                        // The release is posted to mHandler, so it runs on that looper after this
                        // call returns. The return below also leaves mPlayedSomething unchanged.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mResourceManager.releaseResources(true);
                            }
                        });
                        return;
                    }
                    mUapCallbackAdapter.initTune(tuneRequest.getTuneRequest(), r.getFullPath());
                    mUap.setPlayListItem(new PlayListItem(null, r.getFullPath(), null, null));
                    mUap.playInitial(new TuneParams(null,
                            null,
                            null,
                            tuneRequest.getServiceConfig().getAdId(),
                            tuneRequest.getAdUrl(),
                            0,
                            null,
                            null,
                            0));
                }
                else {
                    throw new IllegalArgumentException("Nothing to play");
                }

                // Reached only by the four play branches; the missing-recording return and the
                // throw both skip it.
                mPlayedSomething = true;
            }
        });

        if (!audioFocusRequestSuccess) {
            mResourceManager.releaseResources(true);
            mPlayerListener.onStateChange(PlayerListener.PlayerState.STOPPED, new AudioStateExtras(), new AudioPosition());
        }
    }

    @Override
    public void recordingStart() {
        // Checks the path the player reports for recordings, which is external storage or the
        // cache as chosen in the constructor. If that path is not writable, the request is logged
        // and ignored.
        if (!FileHelper.isPathWriteable(mUap.getRecordingPath())) {
            LogHelper.w(LOG_TAG, "Ignoring record request, can't write to record path");
            return;
        }
        mUap.startRecording();
    }

    @Override
    public void recordingStop() {
        mUap.stopRecording();
    }

    @Override
    public void resume() {
        mUserPaused = false;
        // Resuming asks for focus again with a new callback. On failure it releases with false,
        // where play releases with true.
        if (mPlayedSomething) {
            boolean audioFocusRequestSuccess = mResourceManager.requestResources(new AudioFocusCallback() {
                @Override
                public void onAudioFocusGranted() {
                    mUap.play();
                }
            });
            if (!audioFocusRequestSuccess) {
                LogHelper.d(LOG_TAG, "Could not obtain audio focus to resume");
                mResourceManager.releaseResources(false);
            }
        } else {
            LogHelper.d(LOG_TAG, "Ignored resume request. No tune requests have been made.");
        }
    }

    @Override
    public void seekRelative(int seconds) {
        // The wifi lock taken here is released again by StateChangeMonitor when buffering
        // finishes. The adapter is told the seek amount before the seek is issued.
        mResourceManager.acquireWifiLock();
        mUapCallbackAdapter.setSeekBy(seconds);
        mUap.seek(seconds);
    }

    @Override
    public void setVolume(int percent) {
        // Negative percents are ignored.
        if (percent >= 0) {
            // Worked example with maxVolume 15: 100/15 = 6, so percent 50 gives (50+5)*15/100 = 8,
            // percent 100 gives 105*15/100 = 15, and percent 1 gives 6*15/100 = 0. The min and max
            // clamp the result to 0..maxVolume.
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Below maps "percent" onto a volume step that the stream supports.
            // Otherwise, percent values that don't exactly align with what the stream supports will
            // flicker or pulse as the user drags the handle
            int volume = Math.min(maxVolume, Math.max(0, ((percent + (100 / maxVolume) - 1) * maxVolume) / 100));
            LogHelper.d(LOG_TAG, "setVolume(): volume percent = %s, setting %s / %s", percent, volume, maxVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public void stop(boolean releaseFocus) {
        // Clears every pause and focus flag, so later focus events neither resume playback nor
        // treat the stop as a user pause. Resources are released with true.
        mResumeOnFocus = false;
        mUserPaused = false;
        mPlayingStation = false;
        mUap.stop();
        mResourceManager.releaseResources(true);
    }

    @Override
    public boolean supportsDownloads() {
        return true;
    }

    @Override
    public void takeOverAudio(final String tuneId, final long postTuneAt, final AudioStatus.State state) {
    }

    @Override
    public void updateConfig(ServiceConfig serviceConfig) {
        // don't change the config if it's the same as before.
        if (!serviceConfig.equals(mServiceConfig) || !mConfigured) {
            mServiceConfig = serviceConfig;
            updateCurrentPlayerConfig();
        }
    }

    /**
     * A new instance is created for each play or resume request, so the ducking state belongs to
     * that request's callback. The handlers read and write the outer player's flags.
     */
    private abstract class AudioFocusCallback implements LocalPlayerResourceManager.AudioFocusCallback {
        private int mLastVolume;
        private boolean mDucked;

        @Override
        public void onAudioFocusLost(boolean transient_, boolean canDuck) {
            // During a user pause on pre-Lollipop devices, focus changes are ignored, so they
            // neither stop nor resume playback.
            if (isInPausedFocusMode()) {
                return;
            }

            if (!transient_) {
                // This is a permanent loss of audio focus. We should stop playing and stop.
                stop(false);
            } else {
                // Ducking halves the music stream volume with truncation, e.g. 7 becomes 3, and
                // saves 7 for restoring later. When the config prefers pausing, or ducking is not
                // allowed, playback pauses instead and mResumeOnFocus marks it for resume.
                if (canDuck && !mServiceConfig.isPauseInsteadOfDucking()) {
                    // We got loss focus briefly, and we can duck our audio, so do that.
                    LogHelper.d(LOG_TAG, "Ducking");
                    mDucked = true;
                    mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mLastVolume * 0.5f), 0);
                } else {
                    LogHelper.d(LOG_TAG, "Pausing due to disabled duck");
                    // We got loss focus briefly and we can't duck our audio, so pause.
                    mResumeOnFocus = true;
                    // Call mUap.pause directly to avoid mUserPaused getting set to true
                    mUap.pause();
                }
            }
        }

        @Override
        public void onAudioFocusRegained() {
            if (isInPausedFocusMode()) {
                return;
            }

            // A pending resume takes priority over restoring volume. With neither pending,
            // regaining focus releases resources instead of playing.
            if (mResumeOnFocus) {
                resume();
                mResumeOnFocus = false;
            } else if (mDucked) {
                // Restore our volume.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, 0);
                mDucked = false;
            } else {
                mResourceManager.releaseResources(true);
            }
        }

        @Override
        public void onAudioFocusReleased() {
            // Restores the volume saved at duck time, so releasing focus does not leave the stream
            // at the ducked level.
            if (mDucked) {
                // Restore our volume.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, 0);
                mDucked = false;
            }
        }

        @Override
        public void onAudioOutputDisconnected() {
            // Goes through pause(), so this counts as a user pause and sets mUserPaused.
            pause();
        }
    }

    /**
     * Listens for connectivity changes so that the player config and connection mode stay up to date
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The config is rebuilt only when the connection type string differs from the cached
            // one, and rebuilding refreshes that cache. setAudioConnectionType runs on every
            // broadcast but acts only when the network type has changed.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String currentConnectionString = NetworkUtil.getConnectionType();
                if (!currentConnectionString.equals(mConnectionString)) {
                    updateCurrentPlayerConfig();
                }
                setAudioConnectionType();
            }
        }
    }

    /**
     * Monitors the state of the player and handles the following:
     * * Manages the CPU WakeLock
     * * Manages the Wifi Lock
     * * Releases the player resources when the player is in the stopped state
     */
    private class StateChangeMonitor extends PlayerListenerWrapper implements PlayerBufferingListener {

        /**
         * Starts as NOT_INITIALIZED, so the first reported state always counts as a change.
         */
        private PlayerListener.PlayerState mLastState = PlayerListener.PlayerState.NOT_INITIALIZED;
        /**
         * True from onPlayerStartingNextItem until onPlayerBufferingFinished; it decides whether
         * the wake lock is held.
         */
        private boolean mIsStreaming;
        /**
         * Refreshed from the extras on each state change and cleared when the next item starts.
         * While it is set, buffering-finished events are ignored.
         */
        private boolean mIsPreroll;

        public StateChangeMonitor(final PlayerListener listener) {
            super(listener);
        }

        /**
         * Acquires the lock while streaming and releases it only when not streaming and the last
         * state is PAUSED; in every other case the lock is left as it is.
         */
        private void adjustWakeLock() {
            // if we're in streaming mode then the wake lock needs to be acquired
            if (mIsStreaming) {
                mResourceManager.acquireWakeLock();
            } else if (mLastState == PlayerState.PAUSED) {
                mResourceManager.releaseWakeLock();
            }
        }

        /**
         * STOPPED releases all resources; any other state only revisits the wake lock.
         */
        private void onStateChange(final PlayerState state) {
            switch (state) {
                case STOPPED:
                    mResourceManager.releaseResources(true);
                    break;
                default:
                    adjustWakeLock();
                    break;
            }
        }

        public PlayerListener.PlayerState getLastState() {
            return mLastState;
        }

        @Override
        public void onError(TuneInAudioError error) {
            // Forwards the error first, then releases resources for any error other than None.
            super.onError(error);

            // Errors will result in the player moving to an error state, so clean up the resources.
            if (error != TuneInAudioError.None) {
                mResourceManager.releaseResources(true);
            }
        }

        @Override
        public void onPlayerBufferingFinished() {
            if (mIsPreroll) {
                return;
            }

            // if we are on a station, we're being paused, and the buffer is full, report
            if (mPlayingStation && mLastState == PlayerState.PAUSED) {
                new TuneInEventReporter().reportEvent(
                        EventReport.create(AnalyticsConstants.EventCategory.DEBUG, AnalyticsConstants.EventAction.PLAY, "bufferFull"));
            }

            // Releases the wifi lock and clears the streaming flag, so a paused player also drops
            // its wake lock here.
            mResourceManager.releaseWiFiLock();
            mIsStreaming = false;
            adjustWakeLock();
        }

        @Override
        public void onPlayerStartingNextItem() {
            mIsPreroll = false;
            mResourceManager.acquireWifiLock();
            mIsStreaming = true;
            adjustWakeLock();
        }

        @Override
        public void onStateChange(PlayerListener.PlayerState state, AudioStateExtras audioState, AudioPosition position) {
            super.onStateChange(state, audioState, position);
            // Repeated reports of the same state are still forwarded, but they don't rerun
            // resource handling or refresh mIsPreroll.
            if (state != mLastState) {
                mLastState = state;
                mIsPreroll = audioState.isPlayingPreroll();
                onStateChange(state);
            }
        }
    }
}

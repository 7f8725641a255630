/*
 * Drives one Google Cast session for audio. attachCastDevice builds and connects a
 * GoogleApiClient, and ConnectionCallbacks then launches or joins the receiver application. The
 * launch result creates a RemoteMediaPlayer, asks it for status and loads the starting station
 * unless the receiver already plays it. Playback commands act only while isConnected holds.
 * Receiver status and metadata flow through mLatestSnapshot to the CastPlayStatusListener, and
 * connection changes reach the CastListener as integer codes via notifyStatus. teardown resets the
 * shared state and clears both listeners, so each path here notifies before tearing down.
 */
package tunein.controllers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.player.CastListener;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.model.chromecast.CastCustomData;
import tunein.model.chromecast.RemotePlayerSnapshot;
import tunein.player.TuneInAudioError;
import tunein.player.TuneInAudioState;
import tunein.utils.AsyncUtil;

import utility.DeviceId;
import utility.LocationUtil;
import utility.Utils;

public class ChromeCastServiceController {
    private static final String TAG = LogHelper.getTag(ChromeCastServiceController.class);

    /**
     * Lazily created by getInstance; the constructor is private, so callers share this one
     * controller.
     */
    private static ChromeCastServiceController sInstance;

    /**
     * Receives playback feedback. onPlayingStatus and onPositionUpdate come from createChannels'
     * status listener and seek, onSnapshotUpdate from metadata changes, and onError only when a
     * load result fails.
     */
    public interface CastPlayStatusListener {
        void onPlayingStatus(MediaStatus mediaStatus);

        void onPositionUpdate(RemotePlayerSnapshot snapShot);

        void onSnapshotUpdate(RemotePlayerSnapshot snapShot);

        void onError(TuneInAudioError error);
    }

    /**
     * Lets Cast calls that throw IOException be passed to runSafeGuardedCastApiOperation and run
     * inside its catch.
     */
    private interface CastApiOperation {
        void run() throws IOException;
    }

    private final Context mContext;
    /**
     * Set only through updateConfig; getTuneInParams dereferences it, so it must be set before any
     * media load.
     */
    private ServiceConfig mServiceConfig;
    private CastListener mCastListener;
    private CastPlayStatusListener mCastPlayStatusListener;

    /**
     * Assigned by attachCastDevice, passed to the CastListener with every status, and nulled by
     * teardown.
     */
    private CastDevice mCastDevice;
    /**
     * Compared in attachCastDevice; a different route forces a new client even while connected.
     */
    private String mRouteId;
    private GoogleApiClient mApiClient;
    /**
     * Set by onConnectionSuspended so the next onConnected takes the reconnect branch instead of
     * launching the application again.
     */
    private boolean mWaitingForReconnect;
    /**
     * Set only by a successful launch result and cleared by teardown; it is one of the conditions
     * of isConnected.
     */
    private boolean mApplicationStarted;
    /**
     * Session id from the launch result; isConnected is false while it is null.
     */
    private String mSessionId;
    // RemoteMediaPlayer is null until a successful connection has been made, then it can be considered connected.
    private RemoteMediaPlayer mRemoteMediaPlayer;
    /**
     * Station to load once the session is up; tryLoadContent clears it after loading, and the
     * status callback clears it again, so it is used at most once per attach.
     */
    private String mStartingGuideId;
    private long   mInitialSeekPosition;
    private TuneInAudioState mInitialPlayState;
    /**
     * Holds guide id, position and metadata across sessions; attachCastDevice falls back to its
     * guide id when none is given.
     */
    private final RemotePlayerSnapshot mLatestSnapshot = new RemotePlayerSnapshot();
    /**
     * Content id the receiver reported as playing when this session joined it; tryLoadContent
     * skips loading when it equals mStartingGuideId.
     */
    private String mRemoteContentId;

    private ChromeCastServiceController (Context context) {
        mContext = context;
    }

    /**
     * Dropping the player makes the status listener ignore later updates, since it checks this
     * field before each use.
     */
    private void clearChannels() {
        mRemoteMediaPlayer = null;
    }

    /**
     * Not synchronized, so first use must happen on one thread; the context from the first call is
     * kept and later contexts are ignored.
     */
    public static ChromeCastServiceController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChromeCastServiceController(context);
        }
        return sInstance;
    }

    /**
     * Returns json parameters built from the TuneIn service parameters and the guideId
     * value associated with the requested station.
     *
     * @param guideId the guideId for the requested station
     * @param initialPlayState the initial play state
     * @return json parameters object
     * @throws JSONException if there is a json related error
     */
    private JSONObject getJSONParams(final String guideId, final TuneInAudioState initialPlayState) throws JSONException {
        // String.format turns a null guideId into the text null, so a url-only load sends
        // "guideId": "null".
        String requiredParams = String.format("\"guideId\": \"%s\"", guideId);
        // Builds the object as text and then parses it, e.g. guideId s123 gives {"guideId":
        // "s123", "audioState": "...", ...} with the params from getTuneInParams.
        String json = "{" + requiredParams + ", " + getTuneInParams(initialPlayState) + "}";
        return new JSONObject(json);
    }

    /**
     * Returns additional TuneIn/Player/Service parameters that should be passed to the server
     * as extra information. The parms are returned in a json formated string.
     *
     * @param initialPlayState the initial play state
     * @return json formatted parameters in a string
     */
    private String getTuneInParams(final TuneInAudioState initialPlayState) {
        TuneIn tuneIn = TuneIn.get();

        // Seven key/value fragments, each already quoted, so joining them with commas yields valid
        // members of a JSON object.
        final String[] castingParams = {
            String.format("\"audioState\": \"%s\"", initialPlayState),
            String.format("\"partnerId\": \"%s\"", tuneIn.getPartnerId()),
            String.format("\"partnerKey\": \"%s\"", tuneIn.getCastPartnerKey()),
            String.format("\"serial\": \"%s\"", new DeviceId(tuneIn).get()),
            String.format("\"version\": \"%s\"", Utils.getVersion()),
            String.format("\"provider\": \"%s\"", Utils.getProvider()),
            String.format("\"latlon\": \"%s\"", LocationUtil.getInstance().getLocation(tuneIn))
        };

        String params = TextUtils.join(",", castingParams);

        // The username member is added only when the config has a non-empty user name; otherwise
        // it is absent.
        if (!TextUtils.isEmpty(mServiceConfig.getUserName())) {
            params += "," + String.format("\"username\": \"%s\"", mServiceConfig.getUserName());
        }

        return params;
    }

    /**
     * Makes a request to the receiver that triggers the load of the stream content.
     *
     * @param guideId the guide id associated with the station stream to be loaded
     * @param url to use as a default if the guide id is null
     * @param seekPosition initial stream seek position
     * @param initialPlayState the initial play state
     */
    private void loadMedia(String guideId, String url, long seekPosition, TuneInAudioState initialPlayState) {
        LogHelper.d(TAG, "loadMedia %s %s %s", guideId, url, seekPosition);

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, "TuneIn");

        // A null url is replaced with a placeholder so MediaInfo.Builder always gets a content id.
        if (url == null) {
            url = "http://www.myurl.com/stream.mp3";
        }

        if (guideId != null) {
            // For cast the guide id is used as the content id
            url = guideId;
        }

        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setContentType("audio/mp3")
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setMetadata(mediaMetadata)
                .build();

        try {
            // Requires mRemoteMediaPlayer to be set. Loads with autoplay false, the given start
            // position and the JSON custom data.
            mRemoteMediaPlayer.load(mApiClient,
                mediaInfo, false, seekPosition, getJSONParams(guideId, initialPlayState))
                .setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult> () {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                    LogHelper.e(TAG, "loadMedia ResultCallback reached");
                    // Only a failed result reaches the listener as TuneInAudioError.Unknown;
                    // success is just logged.
                    if (mediaChannelResult.getStatus().isSuccess()) {
                        LogHelper.e(TAG, "Media loaded successfully");
                    } else {
                        LogHelper.e(TAG, "Error loading Media : " + mediaChannelResult.getStatus().getStatusCode());
                        if(mCastPlayStatusListener != null) {
                            mCastPlayStatusListener.onError(TuneInAudioError.Unknown);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Errors thrown while building the JSON or starting the load are logged only and do
            // not reach the listener.
            LogHelper.e(TAG, "Problem opening media during loading", e);
        }
    }

    /**
     * Notifies status listeners that the cast status has been updated.
     */
    private void notifyStatus(final int status) {
        // Silent after teardown, because teardown nulls mCastListener; this is why callers notify
        // first.
        if (mCastListener != null) {
            mCastListener.onCastStatus(status, mCastDevice, mRouteId, mSessionId);
        }
    }

    /**
     * Called with the connection hint after a reconnect and with null after launch; it
     * re-registers the player as the receiver of its namespace messages.
     */
    private void reconnectChannels(Bundle hint) {
        // The receiver application is gone, so the session is dropped instead of re-registering
        // channels.
        if ((hint != null) && hint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
            Log.e(TAG, "App is no longer running");
            teardown(false);
            return;
        }

        try {
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
        } catch (IOException e) {
            Log.e(TAG, "Exception while creating media channel ", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "Something wasn't reinitialized for reconnectChannels");
        }
    }

    /**
     * Executes the indicated operation in a safe guarded way in which the operation is
     * invoked inside of a try/catch. If any exception is thrown during execution of the
     * operation, it is caught and logged.
     *
     * @param castApiOperation the operation to be executed in a safe-guarded way
     * @return true if the operation threw an exception
     */
    private boolean runSafeGuardedCastApiOperation(CastApiOperation castApiOperation) {
        try {
            castApiOperation.run();
            return false;
        }
        catch (Exception e) {
            LogHelper.e(TAG, "hit this exception while executing an api operation", e);
        }

        return true;
    }

    /**
     * Tears down all internal media remote state. The receiver application is only left
     * if the cast is not playing or if that is forced.
     */
    private void teardown(boolean tearDownCast) {
        LogHelper.d(TAG, "teardown");
        // The Cast calls below run only while a session is live; the field resets after this block
        // always run.
        if (isConnected()) {
            final TuneInAudioState audioState = mLatestSnapshot.getAudioState();

            runSafeGuardedCastApiOperation(new CastApiOperation() {
                @Override
                public void run() throws IOException {
                    // Leaving the application is skipped while the receiver still plays, so audio
                    // can continue on the device unless tearDownCast forces it.
                    if ((audioState != TuneInAudioState.Playing) || tearDownCast) {
                        LogHelper.d(TAG, "leaveApplication");
                        Cast.CastApi.leaveApplication(mApiClient);
                        notifyStatus(1);
                    }
                    if (mRemoteMediaPlayer != null) {
                        Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer
                            .getNamespace());
                    }
                }
            });

            // Cleared after removing the callbacks, which still needed the player's namespace.
            clearChannels();

            runSafeGuardedCastApiOperation(new CastApiOperation() {
                @Override
                public void run() throws IOException {
                    // Run separately so a failure in leaving the application does not stop the
                    // disconnect.
                    mApiClient.disconnect();
                }
            });

            mApplicationStarted = false;
            // Nulling the client makes pending onConnected and launch callbacks return early.
            mApiClient = null;
        }
        mWaitingForReconnect = false;
        mSessionId = null;
        mRouteId = null;
        mCastDevice = null;
        // Listeners are cleared too, so a caller that reattaches must call setCastListeners again.
        mCastPlayStatusListener = null;
        mCastListener = null;
    }

    /**
     * Starts all internal components needed for casting including invoking application launch.
     *
     * @param castDevice the casting device that will be joined
     * @param routeId the route id if provided
     * @param guideId the guide id
     * @param seekPosition if provided the seek position
     * @param initialPlayState the initial play state
     */
    public void attachCastDevice(CastDevice castDevice, String guideId, String routeId, long seekPosition, TuneInAudioState initialPlayState) {
        // Without a device there is nothing to attach; all state is left unchanged.
        if (castDevice == null) {
            return;
        }

        mCastDevice = castDevice;
        // With the same route and a live session nothing reconnects, so the guideId and seek
        // position are not applied.
        if (!TextUtils.equals(mRouteId, routeId) || !isConnected()) {
            mRouteId = routeId;

            // An empty guideId falls back to the station in mLatestSnapshot, e.g. continuing the
            // last station on a new device.
            if (TextUtils.isEmpty(guideId) && !TextUtils.isEmpty(mLatestSnapshot.getGuideId())) {
                guideId = mLatestSnapshot.getGuideId();
            }

            mStartingGuideId = guideId;
            // Negative positions are clamped, e.g. -5 becomes 0.
            if (seekPosition < 0) {
                seekPosition = 0;
            }

            mInitialSeekPosition = seekPosition;
            mInitialPlayState = initialPlayState;

            if (!TextUtils.isEmpty(mStartingGuideId)) {
                mLatestSnapshot.setGuideId(guideId);
            }

            try {
                Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(castDevice,
                    new Cast.Listener() {
                        @Override
                        public void onApplicationDisconnected(int errorCode) {
                            LogHelper.d(TAG, "Cast.Listener.onApplicationDisconnected");
                            // The error code is only logged; every disconnect takes the same path
                            // below.
                            if (2005 == errorCode) {
                                LogHelper.d(TAG, "App not running");
                            }
                            // The receiver no longer plays anything, so the next launch must not
                            // skip loading on an old content id.
                            mRemoteContentId = null;
                            // Notified before teardown, which clears the listener.
                            notifyStatus(4);
                            teardown(true);
                        }

                        @Override
                        public void onApplicationStatusChanged() {
                            if (mApiClient != null) {
                                runSafeGuardedCastApiOperation(new CastApiOperation() {
                                    @Override
                                    public void run() {
                                        LogHelper.d(TAG, "onApplicationStatusChanged: " + Cast.CastApi.getApplicationStatus(mApiClient));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onVolumeChanged() {
                            if (mApiClient != null) {
                                runSafeGuardedCastApiOperation(new CastApiOperation() {
                                    @Override
                                    public void run() {
                                        LogHelper.d(TAG, "onVolumeChanged: " + Cast.CastApi.getVolume(mApiClient));
                                    }
                                });
                            }
                        }
                });

                mApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(Cast.API, apiOptionsBuilder.build())
                    .addConnectionCallbacks(new ConnectionCallbacks())
                    .addOnConnectionFailedListener(new ConnectionFailedListener())
                    .build();

                // Connecting is asynchronous; the result arrives in ConnectionCallbacks or
                // ConnectionFailedListener.
                mApiClient.connect();
            } catch (Exception e) {
                LogHelper.e(TAG, "Failed attachCastDevice", e);
            }
        }
    }

    /**
     * Needs mRemoteMediaPlayer to be set, else it throws; callers run it through
     * runSafeGuardedCastApiOperation.
     */
    protected void createChannels() throws IOException {
        // set the OnStatusUpdatedListener that will monitor the state of the
        // media session
        mRemoteMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
            @Override
            public void onStatusUpdated() {
                if (mRemoteMediaPlayer != null) {

                    MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                    // No status yet, so another request is sent and this update is dropped.
                    if (mediaStatus == null) {
                        mRemoteMediaPlayer.requestStatus(mApiClient);
                        return;
                    }

                    int idleReason = mediaStatus.getIdleReason();

                    // An idle status with a reason still reaches the listener below, but a fresh
                    // status is also requested.
                    if (idleReason != MediaStatus.IDLE_REASON_NONE) {
                        // received error styled as a status so retry the status
                        LogHelper.e(TAG, "mediaStatus was idle");
                        mRemoteMediaPlayer.requestStatus(mApiClient);
                    }

                    if(mCastPlayStatusListener != null) {
                        mCastPlayStatusListener.onPlayingStatus(mediaStatus);
                        MediaInfo mediaInfo = mediaStatus.getMediaInfo();
                        if (mediaInfo != null) {
                            // Position comes from the status and duration from its MediaInfo; no
                            // position update is sent when the info is missing.
                            mLatestSnapshot.updateFromSnapshot(mediaStatus.getStreamPosition(), mediaInfo.getStreamDuration());
                            mCastPlayStatusListener.onPositionUpdate(mLatestSnapshot);
                        }
                    }
                }
            }
        });

        // set the OnMetadataUpdatedListener that will monitor the current
        // metadata for the station
        mRemoteMediaPlayer.setOnMetadataUpdatedListener(new RemoteMediaPlayer.OnMetadataUpdatedListener() {
            @Override
            public void onMetadataUpdated() {
                // Unlike the status listener this does not check mRemoteMediaPlayer for null
                // first.
                MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();
                if (mediaInfo != null) {
                    mLatestSnapshot.updateFromSnapshot(mediaInfo);
                    if(mCastPlayStatusListener != null) {
                        mCastPlayStatusListener.onSnapshotUpdate(mLatestSnapshot);
                    }
                }
            }
        });


        try {
            // Registering the player for its namespace lets it receive the receiver's messages; a
            // failure is logged and the listeners above stay set.
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
        } catch (IOException e) {
            LogHelper.e(TAG, "Exception while creating media channel", e);
        }
    }

    public void destroy() {
        // Notified before teardown so the listener still receives it; teardown(false) leaves the
        // receiver running if it plays.
        notifyStatus(1);
        teardown(false);
    }

    public boolean isConnected() {
        // Needs all four: a client, a session id, a launched application, and a connected or
        // connecting client.
        return ((mApiClient != null) && (mSessionId != null) && mApplicationStarted && (mApiClient.isConnected() || mApiClient.isConnecting()));
    }

    public boolean pause() {
        LogHelper.d(TAG, "Try Pause");
        if (isConnected()) {
            MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
            // Sends pause only when a status is known and the player is not already paused,
            // returning true only then.
            if ((mediaStatus != null) && (mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_PAUSED)) {
                mRemoteMediaPlayer.pause(mApiClient);
                return true;
            }
        }

        return false;
    }

    public boolean play(String guideId, String url) {
        LogHelper.d(TAG, "Try Play");
        if (isConnected()) {
            // A guide id takes priority over the url and is also stored in the snapshot; both
            // loads start at position 0.
            if (!TextUtils.isEmpty(guideId)) {
                mLatestSnapshot.setGuideId(guideId);
                loadMedia(guideId, null, 0, TuneInAudioState.Playing);
                return true;
            } else if (!TextUtils.isEmpty(url)) {
                loadMedia(null, url, 0, TuneInAudioState.Playing);
                return true;
            }
        }

        return false;
    }

    public boolean resume() {
        LogHelper.d(TAG, "Try Resume");
        if (isConnected()) {
            MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
            // Sends play only when a status is known and the player is not already playing.
            if ((mediaStatus != null) && (mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_PLAYING)) {
                mRemoteMediaPlayer.play(mApiClient);
                return true;
            }
        }

        return false;
    }

    public boolean seek (int seconds) {
        LogHelper.d(TAG, "Try Seek");
        // Relative seek from the last known position in milliseconds, e.g. 30000 ms plus seconds
        // -10 gives 20000. The product is computed in int before widening, so values beyond about
        // 2147483 seconds wrap.
        long seekTo = mLatestSnapshot.getStreamPosition() + (seconds * 1000);
        if (isConnected()) {
            MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
            // TODO verify target seek time falls in seekable window
            mLatestSnapshot.setSeekingTo(seekTo);
            if(mCastPlayStatusListener != null) {
                mCastPlayStatusListener.onPositionUpdate(mLatestSnapshot);
            }
            if (mediaStatus != null) {
                mRemoteMediaPlayer.seek(mApiClient, seekTo);
            }
            return true;
        }

        return false;
    }

    public void setCastListeners(CastPlayStatusListener playStatusListener, CastListener castListener) {
        // Both listeners are cleared by teardown, so this must be called again after each
        // teardown.
        mCastPlayStatusListener = playStatusListener;
        mCastListener = castListener;
    }

    public boolean stop() {
        LogHelper.d(TAG, "Try Stop");
        // Stop is sent only when a media status is known.
        if (isConnected() && mRemoteMediaPlayer.getMediaStatus() != null) {
            mRemoteMediaPlayer.stop(mApiClient);
            return true;
        }
        return false;
    }

    public void updateConfig(ServiceConfig config) {
        // Needed before any load, since getTuneInParams reads the user name from this config.
        mServiceConfig = config;
    }

    /**
     * Handles connection events of the client built in attachCastDevice, launching the receiver
     * application and loading the first station once it responds.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        /**
         * Runs after the launch's status request. It attaches the status and metadata listeners,
         * then loads mStartingGuideId at mInitialSeekPosition unless the receiver already plays
         * that content id.
         */
        private void tryLoadContent() {
            runSafeGuardedCastApiOperation(new CastApiOperation() {
                @Override
                public void run() throws IOException {
                    createChannels();
                    if (!TextUtils.isEmpty(mStartingGuideId) && (!mStartingGuideId.equals(mRemoteContentId))) {
                        loadMedia(mStartingGuideId, null, mInitialSeekPosition, mInitialPlayState);
                        mStartingGuideId = null;
                    }
                }
            });
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // A null client means teardown ran after connect was requested.
            if (mApiClient == null) {
                // We got disconnected while this callback was pending execution.
                return;
            }

            try {
                // After a suspension the existing session is reused, so the application is not
                // launched again.
                if (mWaitingForReconnect) {
                    mWaitingForReconnect = false;

                    reconnectChannels(connectionHint);

                    // Status 4 then teardown when the hint says the application stopped; otherwise
                    // status 2 and the listeners are attached again.
                    if ((connectionHint != null) && connectionHint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                        LogHelper.d(TAG, "App no longer running, disconnecting");
                        notifyStatus(4);
                        teardown(true);
                    } else {
                        LogHelper.d(TAG, "Reconnecting");
                        notifyStatus(2);
                        // create the media channel
                        runSafeGuardedCastApiOperation(new CastApiOperation() {
                            @Override
                            public void run() throws IOException {
                                createChannels();
                            }
                        });
                    }
                } else {
                    runSafeGuardedCastApiOperation(new CastApiOperation() {
                        @Override
                        public void run() throws IOException {
                            // Cleared so a content id from an earlier session cannot suppress the
                            // first load.
                            mRemoteContentId = null;
                            // The false flag asks Cast to join a running instance rather than
                            // relaunch it; the result goes to getLaunchedApplicationCallback.
                            Cast.CastApi.launchApplication(mApiClient, Globals.getCastIdFromPreferenceKey(), false)
                                        .setResultCallback(getLaunchedApplicationCallback());
                        }
                    });
                }
            } catch (Exception e) {
                Log.d(TAG, "Failed to launch application", e);
            }
        }

        protected ResultCallback<Cast.ApplicationConnectionResult> getLaunchedApplicationCallback() {
            return new ResultCallback<Cast.ApplicationConnectionResult>() {
                @Override
                public void onResult(Cast.ApplicationConnectionResult result) {
                    // The result handler touches shared fields without locking, so it must run on
                    // the main thread.
                    AsyncUtil.assertOnMainThread();
                    Status status = result.getStatus();
                    Log.d(TAG, "ApplicationConnectionResultCallback.onResult: statusCode " +
                            status.getStatusCode());
                    if (mApiClient == null) {
                        // We got disconnected while this callback was pending
                        // execution.
                        return;
                    }
                    if (status.isSuccess()) {
                        ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                        mSessionId = result.getSessionId();
                        String applicationStatus = result.getApplicationStatus();
                        boolean wasLaunched = result.getWasLaunched();
                        LogHelper.d(TAG, "application name: " + applicationMetadata.getName() +
                                     ", status: " + applicationStatus + ", sessionId: " +
                                     mSessionId + ", wasLaunched: " + wasLaunched);
                        // With the session id set above, isConnected can now become true.
                        mApplicationStarted = true;

                        // Create the media channel
                        mRemoteMediaPlayer = new RemoteMediaPlayer();
                        try {
                            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
                        } catch (IOException e) {
                            LogHelper.e(TAG, "Exception while creating media channel", e);
                        }

                        // Get the media status from the device
                        mRemoteMediaPlayer.requestStatus(mApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                                if (!result.getStatus().isSuccess()) {
                                    LogHelper.e(TAG, "Status Failed");
                                } else {
                                    MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                                    if (mediaStatus != null) {
                                        // Only a playing receiver reports its content id;
                                        // otherwise mRemoteContentId stays null and the station
                                        // always loads.
                                        boolean isPlaying = (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING);
                                        if (isPlaying) {
                                            // Get cast custom data
                                            MediaInfo mediaInfo = mediaStatus.getMediaInfo();
                                            if (mediaInfo != null) {
                                                JSONObject customData = mediaInfo.getCustomData();
                                                Gson gson = new Gson();
                                                // The custom data JSON is mapped to CastCustomData
                                                // through Gson to read the content id.
                                                CastCustomData castCustomData = gson.fromJson(customData.toString(), CastCustomData.class);
                                                mRemoteContentId = castCustomData.getContentId();
                                            }
                                        }
                                    }
                                }

                                // Runs after every status result, even a failed one, so the
                                // starting station is still loaded.
                                tryLoadContent();
                                mStartingGuideId = null;
                            }
                        });

                        // Registers the message callbacks a second time for the same namespace.
                        reconnectChannels(null);

                        notifyStatus(2);
                    } else {
                        LogHelper.d(TAG, "application could not launch");
                        // A failed launch is reported before teardown(true) clears the listener
                        // and leaves the application.
                        notifyStatus(4);
                        teardown(true);
                    }
                }
            };
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LogHelper.d(TAG, "onConnectionSuspended");
            // The session fields are kept so onConnected can reuse them when the client comes
            // back.
            notifyStatus(3);
            mWaitingForReconnect = true;
        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Reports status 4 before teardown clears the listener, then forces leaving the
            // application.
            notifyStatus(4);
            teardown(true);
        }
    }
}

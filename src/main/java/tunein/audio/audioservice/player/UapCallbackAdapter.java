/*
 * Relays playback callbacks from the UAP engine to a PlayerListener and a PlayerBufferingListener,
 * translating engine status, metadata, ad and stream-error events into app models. Most callbacks
 * post their work to a main-looper Handler, so the shared fields (last position, last extras, last
 * state, current error, secondary end time) are read and written in order on one thread.
 * onStreamStatus records an error that a later onStatus reports, and willStartPlaylistItem clears
 * it. initTune must run before each tune to reset per-tune timing and metadata filters. The
 * constructor registers a broadcast receiver that destroy must unregister.
 */
package tunein.audio.audioservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import audio.core.Metadata.RecordingImageCache;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.log.LogHelper;
import tunein.media.uap.DownloadMetadata;
import tunein.media.uap.IPlayerListener;
import tunein.media.uap.Metadata;
import tunein.media.uap.PlayListItem;
import tunein.media.uap.Player;
import tunein.media.uap.PlayerStreamStatus;
import tunein.media.uap.Status;
import tunein.player.PlayListItemParcelable;
import tunein.player.TuneInAudioError;

import utility.GuideItemUtils;

/**
 * Listen to playback events from UAP and pass them on to a given playback listener.
 */
public class UapCallbackAdapter implements IPlayerListener {
    private static final String LOG_TAG = LogHelper.getTag(UapCallbackAdapter.class);
    /**
     * Every posted Runnable runs serially on the main thread, so the cached "last" fields below
     * are never updated by two callbacks at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // audio engine callbacks
    private final PlayerListener mPlaybackListener;
    private final PlayerBufferingListener mBufferingListener;

    /**
     * Set by onStreamStatus, reset to None by willStartPlaylistItem, and reported by onStatus only
     * when the engine is stopped or not initialized.
     */
    private TuneInAudioError mCurrentError = TuneInAudioError.None;

    /**
     * Length of the disk buffer window in seconds, taken from the constructor's maxBufferSize.
     */
    private final int mDiskBufferSeconds;
    /**
     * Start of the disk buffer window in seconds; moved forward by onStatus and reset to 0 by
     * initTune.
     */
    private long mBufferOffset;

    // song offset data (used to calc absolute time)
    private long mSecondaryEndTime;
    /**
     * Stream position in ms from the latest onStatus, used by onMetadata to turn "seconds left"
     * into an absolute end time.
     */
    private long mCurrentTime;

    /**
     * Target position in ms of a pending seek; -1 means none is pending.
     */
    private long mSeekingTo = -1;
    /**
     * Stream position in ms when the pending seek was requested; getSeekingTo measures progress
     * from it.
     */
    private long mSeekStart;

    // cached values to prevent notifying the same value multiple times
    private AudioStateExtras mLastExtras = new AudioStateExtras();
    private AudioPosition mLastPosition = new AudioPosition();
    /**
     * Holds a PlaybackState ordinal; -1 matches no ordinal, so the first onStatus always counts as
     * a state change.
     */
    private int mLastPlaybackState = -1;
    /**
     * initTune sets this to null, so the first metadata after a tune is compared against null.
     */
    private AudioMetadata mLastMetadata = new AudioMetadata();
    /**
     * One instance is reused and mutated for every ad event before being handed to the listener.
     */
    private AudioAdMetadata mAdMetadata = new AudioAdMetadata();

    // metadata from UAP is ignored for custom url tunes
    private boolean mIgnoreMetadata;
    /**
     * Set only for topic or upload guide ids; while set, onMetadata drops updates whose tune id
     * differs.
     */
    private String mRequiredMetadataGuideId;
    /**
     * When one of its guide ids equals mRequiredMetadataGuideId, its fields replace the engine's
     * metadata in onMetadata.
     */
    private DownloadMetadata mDownloadMetadata;

    private final Context mContext;
    private final Player mUap;
    private long mSessionId;
    private PlayListItemParcelable[] mStreamOptions;
    /**
     * Maps image URLs to local files for the current tune's image path; null when there is nothing
     * to look up.
     */
    private RecordingImageCache mPlaybackImageCache;
    /**
     * Built per recording file in onRecordingMetadata and set to null when a recording-added
     * broadcast arrives.
     */
    private RecordingImageCache mRecordingImageCache;
    private BroadcastReceiver mRecordingFinishedReceiver;

    /**
     * Registers a receiver on the given context; pair each instance with a destroy call.
     */
    public UapCallbackAdapter(final Player uap, final PlayerListener playerListener,
                              final PlayerBufferingListener bufferingListener, final int maxBufferSize,
                              final Context context) {
        mPlaybackListener = playerListener;
        mBufferingListener = bufferingListener;
        mDiskBufferSeconds = maxBufferSize;
        mContext = context;
        mUap = uap;

        mRecordingFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // clear the cached recording image cache.  It might have new urls now.
                onRecordingFinished();
            }
        };

        // Registered without a Handler, so onReceive runs on the main thread, the same thread as
        // the posted callbacks that use mRecordingImageCache.
        mContext.registerReceiver(mRecordingFinishedReceiver, new IntentFilter("audio.library.RECORDING_ADDED"));
    }

    private void onRecordingFinished() {
        mRecordingImageCache = null;
    }

    /**
     * Call once when the adapter is discarded; Android throws if a receiver that is not registered
     * is unregistered.
     */
    public void destroy() {
        mContext.unregisterReceiver(mRecordingFinishedReceiver);
    }

    /**
     * Returns the total stream length in ms, or 0 when unknown; for example current 30 s plus
     * remaining 90 s gives (30 + 90) * 1000 = 120000. Without remaining time it falls back to the
     * secondary end time from onMetadata, but only while active, paused or seeking.
     */
    private long calculateStreamDuration(final Status status) {
        long absoluteTimeMS = 0;
        if (isPlayingOrPaused(status.getPlaybackState()) && status.getRemainingTimestamp() > 0) {
            long duration = status.getRemainingTimestamp();
            absoluteTimeMS = (status.getCurrentTimestamp() + duration) * 1000;
        } else {
            // if we have a secondary offset, the timestamps give the stream time, so use it
            if (status != null && isPlayingOrPaused(status.getPlaybackState()) && mSecondaryEndTime > 0) {
                absoluteTimeMS = mSecondaryEndTime;
            }
        }

        return absoluteTimeMS;
    }

    private void postAdMetadata(final int providerId, final String displayUrl, final int durationMs) {
        // Taken before posting, so the ad start time marks when the engine reported the ad, not
        // when the main thread ran it.
        final long currentTimeMs = SystemClock.elapsedRealtime();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread from the position of the latest onStatus.
                final long bufferPosition = mLastPosition.getCurrentBufferPosition();
                mAdMetadata.setProviderId(providerId);
                mAdMetadata.setAdStartBufferPosition(bufferPosition);
                mAdMetadata.setAdStartElapsedTime(currentTimeMs);
                mAdMetadata.setDurationMs(durationMs);
                mAdMetadata.setDisplayUrl(displayUrl);
                mPlaybackListener.onAdMetadata(mAdMetadata);
            }
        });
    }

    // ----- IPlayerListener implementation ------ //

    @Override
    public void didFinishPlaylistItem(final PlayListItem playlistItem) {
        LogHelper.d(LOG_TAG, "didFinishPlayListItem %s", playlistItem.getStreamId());
    }

    @Override
    public void didReachEndOfPlaylist(final PlayListItem playListItem) {
        LogHelper.d(LOG_TAG, "didReachEndofPlaylist %s", playListItem.toString());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Prerolls and items with no next action end with no follow-up.
                if (mLastExtras.isPlayingPreroll() || TextUtils.isEmpty(playListItem.getNextAction())) {
                    // don't have any end-of-stream action for prerolls.
                    return;
                }

                switch (playListItem.getNextAction()) {
                    case "play":
                    case "next_guide_id":
                        // Both actions tune the next guide id with preroll disabled.
                        mContext.startService(AudioSessionIntentFactory.createTuneIntent(mContext, playListItem.getNextGuideId(), new TuneConfig().withDisablePreroll()));
                        break;

                    case "subscribe":
                        // Launch the upsell screen as indicated in the data
                        Intent intent = new Intent("launchUpsell");

                        // Mark the upsell as coming from UAP.
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("key_upsell_from_screen", "uap");
                        intent.putExtra("extra_key_finish_on_exit", true);

                        String customMessage = playListItem.getSubscribeTemplate();
                        if (!TextUtils.isEmpty(customMessage)) {
                            intent.putExtra("extra_key_upsell_template", customMessage);
                        }

                        mContext.sendBroadcast(intent);
                        break;

                    default:
                        // Any other action is only logged.
                        LogHelper.w(LOG_TAG, "Unhandled next action: " + playListItem.getNextAction());
                }
            }
        });
    }

    @Override
    public List getCookies(final String site) {
        List list = null;
        try {
            CookieManager manager = (CookieManager) CookieHandler.getDefault();
            if (manager != null) {
                CookieStore cookieStore = manager.getCookieStore();
                if (cookieStore != null)
                    list = cookieStore.get(new URI(site));
            }
        } catch (Exception ex) {
            LogHelper.e(LOG_TAG, "Failed to get cookies", ex);
        }
        return list;
    }

    public void initTune(final TuneRequest request) {
        initTune(request, null, null);
    }

    public void initTune(final TuneRequest request, final String imagePath)  {
        initTune(request, imagePath, null);
    }

    /**
     * Resets per-tune state; a custom URL turns off all engine metadata for this tune.
     */
    public void initTune(final TuneRequest request, final String imagePath, final DownloadMetadata downloadMetadata) {
        mIgnoreMetadata = !TextUtils.isEmpty(request.getCustomUrl());
        mDownloadMetadata = downloadMetadata;

        final String guideId = request.getGuideId();
        // Only topic and upload ids require metadata to match; other tunes accept any metadata.
        if (!TextUtils.isEmpty(guideId) && (GuideItemUtils.isTopic(guideId) || GuideItemUtils.isUpload(guideId))) {
            mRequiredMetadataGuideId = guideId;
        } else {
            mRequiredMetadataGuideId = null;
        }

        if (TextUtils.isEmpty(imagePath) || isDownloaded(imagePath) || isLegacyRecording(imagePath)) {
            mPlaybackImageCache = null;
        } else {
            mPlaybackImageCache = new RecordingImageCache(imagePath, mContext);
        }

        // init this stuff here so we don't try to hang on to it between tunes.
        mCurrentTime = 0;
        mSecondaryEndTime = 0;
        mBufferOffset = 0;
        mLastMetadata = null;
    }

    @Override
    public void onAbacastBannerAdMetadata(final String bannerUrl) {
        // Banner ads use provider id 3 and a fixed 60000 ms display time.
        postAdMetadata(3, bannerUrl, 60000);
    }

    @Override
    public void onAdswizzMetadata(final String imageUrl, final int durationMs) {
        // Provider id 2, with the duration supplied by the engine.
        postAdMetadata(2, imageUrl, durationMs);
    }

    @Override
    public void onMetadata(final Metadata metadata) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIgnoreMetadata) {
                    return;
                }

                // True when the download metadata describes the required guide id through either
                // its primary or secondary id.
                boolean downloadReplacement = (mDownloadMetadata != null && mRequiredMetadataGuideId != null &&
                        (mRequiredMetadataGuideId.equals(mDownloadMetadata.getPrimaryGuideId()) || mRequiredMetadataGuideId.equals(mDownloadMetadata.getSecondaryGuideId())));

                // With no required id every update passes; otherwise the tune id built from the
                // engine's guide ids must equal it.
                if (!downloadReplacement && (mRequiredMetadataGuideId != null && !mRequiredMetadataGuideId.equals(
                        GuideItemUtils.getTuneId(metadata.getPrimaryGuideId(), metadata.getSecondaryGuideId())))) {
                    LogHelper.d(LOG_TAG, "Ignoring bad metadata update from UAP");
                    return;
                }

                final AudioMetadata metadataInternal = new AudioMetadata();
                // Only the echo JSON comes from the engine here; canRecord is never set, so it
                // keeps AudioMetadata's default.
                if (downloadReplacement) {
                    metadataInternal.setEchoJson(metadata.getEchoJson());

                    metadataInternal.setPrimaryGuideId(mDownloadMetadata.getPrimaryGuideId());
                    metadataInternal.setPrimaryTitle(mDownloadMetadata.getPrimaryTitle());
                    metadataInternal.setPrimarySubtitle(mDownloadMetadata.getPrimarySubtitle());
                    metadataInternal.setPrimaryImageUrl(mDownloadMetadata.getPrimaryImageUrl());

                    metadataInternal.setSecondaryGuideId(mDownloadMetadata.getSecondaryGuideId());
                    metadataInternal.setSecondaryTitle(mDownloadMetadata.getSecondaryTitle());
                    metadataInternal.setSecondarySubtitle(mDownloadMetadata.getSecondarySubtitle());
                    metadataInternal.setSecondaryImageUrl(mDownloadMetadata.getSecondaryImageUrl());
                } else {
                    metadataInternal.setCanRecord(metadata.canRecord());
                    metadataInternal.setEchoJson(metadata.getEchoJson());

                    metadataInternal.setPrimaryGuideId(metadata.getPrimaryGuideId());
                    // Image URLs are replaced by a local cache filename when the playback image
                    // cache holds them.
                    metadataInternal.setPrimaryImageUrl(getCacheableImageUrl(metadata.getPrimaryImageUrl()));
                    metadataInternal.setPrimarySubtitle(metadata.getPrimarySubtitle());
                    metadataInternal.setPrimaryTitle(metadata.getPrimaryTitle());

                    metadataInternal.setSecondaryGuideId(metadata.getSecondaryGuideId());
                    metadataInternal.setSecondaryImageUrl(getCacheableImageUrl(metadata.getSecondaryImageUrl()));
                    metadataInternal.setSecondarySubtitle(metadata.getSecondarySubtitle());
                    metadataInternal.setSecondaryTitle(metadata.getSecondaryTitle());
                }

                // Example: mCurrentTime 100000 and 40 s left gives 140000; an old end time of
                // 138000 differs by 2000, under 5000, so it is kept. With no seconds left or no
                // position yet, the end time is reset to 0.
                if (metadata.getSecondarySecondsLeft() > 0 && mCurrentTime > 0) {
                    // adjust for an actual difference to the offset and not a small drift, since
                    // this value is updated frequently.
                    long newTime = mCurrentTime + (metadata.getSecondarySecondsLeft() * 1000);
                    if (Math.abs(newTime - mSecondaryEndTime) >= 5000) {
                        mSecondaryEndTime = newTime;
                    }
                } else if (mSecondaryEndTime != 0) {
                    mSecondaryEndTime = 0;
                }

                // Suppresses repeat notifications when the built metadata equals the last one
                // sent.
                if (!metadataInternal.equals(mLastMetadata)) {
                    mPlaybackListener.onMetadata(metadataInternal);
                    mLastMetadata = metadataInternal;
                }
            }
        });
    }

    @Override
    public void onPlayerBufferingFinished() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread like the other buffering callbacks.
                mBufferingListener.onPlayerBufferingFinished();
                LogHelper.d(LOG_TAG, "onPlayerBufferingFinished() : UAP finished buffering data to disk");
            }
        });
    }

    @Override
    public void onRecordingMetadata(final String filename, final Metadata metadata) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new cache is built when the filename changes or after the broadcast cleared
                // it.
                if (mRecordingImageCache == null || !mRecordingImageCache.isForFile(filename)) {
                    mRecordingImageCache = new RecordingImageCache(filename, mContext);
                }

                String secondaryImage = metadata.getSecondaryImageUrl();
                if (!TextUtils.isEmpty(secondaryImage)) {
                    // The secondary image is added before the primary one.
                    mRecordingImageCache.addImageToCache(secondaryImage);
                }

                String primaryImage = metadata.getPrimaryImageUrl();
                if (!TextUtils.isEmpty(primaryImage)) {
                    mRecordingImageCache.addImageToCache(primaryImage);
                }
            }
        });
    }

    @Override
    public void onStatus(final Status status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // While an error is pending, a stopped or uninitialized status reports the error
                // and nothing else; mLastPlaybackState is left unchanged, so each such status
                // repeats onError.
                if (mCurrentError != TuneInAudioError.None &&
                        (status.getPlaybackState() == Status.PlaybackState.PlaybackStateStopped
                                || status.getPlaybackState() == Status.PlaybackState.PlaybackStateNotInitialized)) {
                    mPlaybackListener.onError(mCurrentError);
                    return;
                }

                int currentState = status.getPlaybackState().ordinal();
                // The session id and stream options are read from the engine only on state changes
                // and reused otherwise.
                if (currentState != mLastPlaybackState) {
                    // refresh the session id and stream options only when the playback state changes.
                    mSessionId = mUap.readSessionIdFromUAP();
                    mStreamOptions = getParcelableOptions(mUap.getPlaylistItemOptions());
                }

                AudioStateExtras extras = new AudioStateExtras();
                extras.setIsPlayingPreroll(status.isPlayingPreRoll());
                extras.setIsRecording(status.isRecording());
                extras.setIsSeekable(true); // we always pretend everything is seekable.
                extras.setSessionId(mSessionId);
                extras.setStreamOptions(mStreamOptions);
                extras.setCanControlPlayback(status.getCanControlPlayback());

                // the codec is not read while waiting for a connection.
                if(currentState != Status.PlaybackState.PlaybackStateWaitingForConnection.ordinal()) {
                    extras.setCodec(status.getCodec());
                }

                AudioPosition position = new AudioPosition();

                // Window math in seconds: offset 0 and 3600 s of disk buffer give a window of 0 to
                // 3600; an end of 3700 moves the offset to the start timestamp, for example 100,
                // so the window becomes 100 to 3700.
                if (status.getEndTimestamp() > (mBufferOffset + mDiskBufferSeconds)) {
                    // Once the buffer end passes the disk buffer window, move the window
                    // to start at the current buffer start.
                    mBufferOffset = status.getStartTimestamp();
                }

                // times are all in seconds--convert to ms for the audio service
                position.setCurrentStreamPosition(status.getCurrentTimestamp() * 1000);
                position.setCurrentBufferDuration(status.getEndTimestamp() * 1000);
                position.setCurrentBufferPostition(status.getCurrentTimestamp() * 1000);
                position.setBufferMaxPosition((mBufferOffset + mDiskBufferSeconds) * 1000);
                position.setBufferMinPosition(mBufferOffset * 1000);
                position.setBufferStartPosition(status.getStartTimestamp() * 1000);
                position.setRemainingDuration(status.getRemainingTimestamp());

                if (status.getPlaybackState() == Status.PlaybackState.PlaybackStateBuffering) {
                    // Rounds down to a multiple of 20: a fraction of 0.57 becomes 57 and then 40.
                    int currentBufferPercent = (int) (status.getMemoryBufferPercentage() * 100);
                    currentBufferPercent = (currentBufferPercent / 20) * 20;
                    position.setMemoryBufferPercent(currentBufferPercent);
                } else {
                    // Outside buffering the percentage is always 0.
                    position.setMemoryBufferPercent(0);
                }

                position.setStreamDuration(calculateStreamDuration(status));
                position.setBitrate(status.getBitrate());
                // May clear a pending seek once playback has moved far enough from where the seek
                // started.
                position.setSeekingTo(getSeekingTo(position.getCurrentStreamPosition()));

                // Stored for the next onMetadata, which works out the secondary end time from it.
                mCurrentTime = status.getCurrentTimestamp() * 1000;
                // A state or extras change sends onStateChange with the position; otherwise
                // onPositionChange fires only for a notable position change.
                if (mLastPlaybackState != currentState || !mLastExtras.equals(extras)) {
                    mPlaybackListener.onStateChange(convertPlaybackState(status.getPlaybackState()), extras, position);
                    mLastPlaybackState = currentState;
                    mLastExtras = extras;
                } else if (mLastPosition.isNotablyDifferent(position)) {
                    mPlaybackListener.onPositionChange(position);
                }

                // Always stored, even when nothing was sent, so setSeekBy and postAdMetadata see
                // the latest position.
                mLastPosition = position;
            }
        });
    }

    @Override
    public void onStreamStatus(final PlayerStreamStatus streamStatus) {
        LogHelper.d(LOG_TAG, "onStreamStatus " + streamStatus.toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only stored here; listeners hear about it through onStatus.
                mCurrentError = getError(streamStatus);
            }
        });
    }

    @Override
    public void setCookie(final String name, final String value, final String domain, final String path, final int lifespan) {
        try {
            CookieManager manager = (CookieManager) CookieHandler.getDefault();
            if (manager != null) {

                HttpCookie cookie = new HttpCookie(name, value);
                cookie.setMaxAge(lifespan);
                cookie.setDomain(domain);
                cookie.setPath(path);

                CookieStore cookieStore = manager.getCookieStore();
                if (cookieStore != null)
                    cookieStore.add(new URI("http", domain, path, null), cookie);
            }
        } catch (Exception ex) {
            LogHelper.e(LOG_TAG, "Failed to set cookies", ex);
        }
    }

    /**
     * Not posted to the Handler, so it runs on the caller's thread. Example: position 60000 and
     * +30 s gives 90000, clamped to a buffer end of 80000; the 20000 ms move is over 5000, so the
     * seek is shown. A -3 s seek from 60000 moves only 3000 and is dropped.
     */
    public void setSeekBy(final int currentSeekAmount) {
        final long startPosition = mLastPosition.getCurrentStreamPosition();

        // The target is clamped to the range 0 to the buffered end.
        mSeekingTo = Math.max(0, mLastPosition.getCurrentStreamPosition() + currentSeekAmount * 1000);
        mSeekingTo = Math.min(mSeekingTo, mLastPosition.getCurrentBufferDuration());

        if (Math.abs(startPosition - mSeekingTo) <= 5000) {
            LogHelper.d(LOG_TAG, "Skip adjustment for small seek");
            mSeekingTo = -1;
            return;
        }

        // Equal to startPosition; getSeekingTo measures from it.
        mSeekStart = mLastPosition.getCurrentStreamPosition();

        // force an update to the clients to keep updates.
        mLastPosition.setSeekingTo(mSeekingTo);
        mPlaybackListener.onPositionChange(mLastPosition);
    }

    @Override
    public void willStartPlaylistItem(final PlayListItem playlistItem) {
        LogHelper.d(LOG_TAG, "willStartPlaylistitem %s", playlistItem.getStreamId());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // clear out any error
                mCurrentError = TuneInAudioError.None;

                // notify the buffering listener that we have started to fetch items
                mBufferingListener.onPlayerStartingNextItem();
            }
        });
    }

    /**
     * Clears the target once the stream has moved more than 3000 ms from the seek start, for
     * example from 60000 to 63500; returns -1 when no seek is pending.
     */
    private long getSeekingTo(final long streamPosition) {
        if (mSeekingTo > -1 && Math.abs(streamPosition - mSeekStart) > 3000) {
            mSeekingTo = -1;
        }
        return mSeekingTo;
    }

    private boolean isDownloaded(final String streamUrl) {
        return streamUrl.startsWith("download://");
    }

    private boolean isLegacyRecording(final String streamUrl) {
        return streamUrl.startsWith("alfile:");
    }

    private static boolean isStreamStatusError(final PlayerStreamStatus streamStatus) {
        return streamStatus.getStreamStatusCode() != PlayerStreamStatus.StreamStatusCode.StreamStatusCodeSuccess;
    }

    /**
     * Seeking counts as playing, so stream duration keeps being reported during a seek.
     */
    private boolean isPlayingOrPaused(final Status.PlaybackState state) {
        switch (state) {
            case PlaybackStateActive:
            case PlaybackStatePaused:
            case PlaybackStateSeeking:
                return true;
        }
        return false;
    }

    /**
     * Returns null for a null array and otherwise wraps each item in the same order.
     */
    private PlayListItemParcelable[] getParcelableOptions(final PlayListItem[] items) {
        PlayListItemParcelable[] options = null;
        if (items != null) {
            options = new PlayListItemParcelable[items.length];
            for (int i = 0; i < options.length; i++) {
                options[i] = new PlayListItemParcelable(items[i]);
            }
        }
        return options;
    }

    /**
     * Returns the URL unchanged unless the playback image cache holds it.
     */
    private String getCacheableImageUrl(final String imageUrl) {
        String cacheable = imageUrl;
        if (mPlaybackImageCache != null && mPlaybackImageCache.isImageInCache(imageUrl)) {
            LogHelper.d(LOG_TAG, "Found cached image for %s", imageUrl);
            cacheable = mPlaybackImageCache.getCacheFilename(imageUrl);
        }
        return cacheable;
    }

    /**
     * Success maps to None; any failure code not listed maps to Unknown.
     */
    private static TuneInAudioError getError(final PlayerStreamStatus streamStatus) {
        TuneInAudioError error = TuneInAudioError.None;
        if (isStreamStatusError(streamStatus)) {
            switch (streamStatus.getStreamStatusCode()) {
                case StreamStatusCodeNoPlaylistEntries:
                    error = TuneInAudioError.EmptyUrl;
                    break;
                case StreamStatusCodeErrorConnection:
                    error = TuneInAudioError.OpenConnection;
                    break;
                case StreamStatusCodeErrorOpen:
                    error = TuneInAudioError.StreamIdle;
                    break;
                case StreamStatusCodeErrorDecode:
                    error = TuneInAudioError.CodecIdle;
                    break;
                case StreamStatusCodeSystemAudioError:
                    error = TuneInAudioError.AudioDevice;
                    break;
                case StreamStatusCodeErrorNoTuneInService:
                    error = TuneInAudioError.CannotContactTunein;
                    break;
                default:
                    error = TuneInAudioError.Unknown;
                    break;
            }
        }
        return error;
    }

    /**
     * Any state not listed throws, so a new engine state needs a case here before onStatus can
     * report it.
     */
    private PlayerListener.PlayerState convertPlaybackState(final Status.PlaybackState state) {
        switch (state) {
            case PlaybackStateActive: return PlayerListener.PlayerState.ACTIVE;
            case PlaybackStateBuffering: return PlayerListener.PlayerState.BUFFERING;
            case PlaybackStateNotInitialized: return PlayerListener.PlayerState.NOT_INITIALIZED;
            case PlaybackStatePaused: return PlayerListener.PlayerState.PAUSED;
            case PlaybackStateSeeking: return PlayerListener.PlayerState.SEEKING;
            case PlaybackStateStopped: return PlayerListener.PlayerState.STOPPED;
            case PlaybackStateWaitingForConnection: return PlayerListener.PlayerState.WAITING_CONNECTION;
            default:
                throw new RuntimeException("Unhandled playback state: " + state);
        }
    }
}

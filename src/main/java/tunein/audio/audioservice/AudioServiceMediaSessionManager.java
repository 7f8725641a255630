/*
 * Mirrors the audio service's status into a platform media session. Each onUpdate rebuilds a
 * PlaybackStateShim from the status. Position-only updates publish just that state, while other
 * updates also publish the title and subtitle at once and start an artwork load. The loaded bitmap
 * comes back to ArtworkLoadedAction, which republishes the same metadata with art only if
 * mUpdateCounter has not moved since; it reaches this manager's private state through the static
 * accessors.
 */
package tunein.audio.audioservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Build;
import android.text.TextUtils;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audiosession.model.AudioSession;
import tunein.base.network.util.VolleyImageLoader;
import tunein.library.R;
import tunein.log.LogHelper;
import tunein.mediasession.CustomActionShim;
import tunein.mediasession.IMediaSessionManager;
import tunein.mediasession.MediaSessionManager;
import tunein.mediasession.MediaSessionManagerCompat;
import tunein.mediasession.MetadataShim;
import tunein.mediasession.PlaybackStateShim;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;

/**
 * Shows the audio service's status in the media session (lock screen, watch, car, media buttons):
 * state, actions and the follow action on every update; title, subtitle and artwork on session and
 * metadata updates.
 */
public class AudioServiceMediaSessionManager {
    private static final String LOG_TAG = LogHelper.getTag(AudioServiceMediaSessionManager.class);

    /**
     * The PlaybackState state of each AudioStatus.State, by ordinal.
     */
    private static final int[] STATES = {
            PlaybackState.STATE_NONE, PlaybackState.STATE_CONNECTING, PlaybackState.STATE_CONNECTING, PlaybackState.STATE_BUFFERING,
            PlaybackState.STATE_PLAYING, PlaybackState.STATE_PAUSED, PlaybackState.STATE_BUFFERING, PlaybackState.STATE_STOPPED,
            PlaybackState.STATE_ERROR };

    private final Context mContext;
    private final IMediaSessionManager mMediaSessionManager;
    private PlaybackStateShim mPlaybackState;
    /**
     * Counts the metadata updates, so an artwork load can tell whether it is still the latest.
     */
    private int mUpdateCounter;

    public AudioServiceMediaSessionManager(Context context) {
        mContext = context;
        // MediaSession exists in the platform from API 21 on; older versions go through the compat
        // manager behind the same IMediaSessionManager interface.
        mMediaSessionManager = Build.VERSION.SDK_INT >= 21 ? MediaSessionManager.getInstance(context)
                : MediaSessionManagerCompat.getInstance(context);
    }

    static int getUpdateCounter(AudioServiceMediaSessionManager manager) {
        return manager.mUpdateCounter;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static void publishMetadata(AudioServiceMediaSessionManager manager, MetadataShim metadata) {
        // Pairs the metadata with the latest mPlaybackState, not the one built when the artwork
        // load started.
        manager.mMediaSessionManager.setState(manager.mPlaybackState, metadata);
    }

    /**
     * @param updateType 0 the session, 1 the position, 2 the metadata changed
     */
    public void onUpdate(int updateType, AudioStatus status) {
        AudioSession session = new AudioServiceAudioSessionAdapter(status);
        mPlaybackState = createPlaybackState(status, session);
        // A position update neither bumps the counter nor touches the metadata, so an artwork load
        // in flight stays valid.
        if (updateType == 1) {
            mMediaSessionManager.setState(mPlaybackState);
            return;
        }
        // Example: an update sets the counter to 5 and its load carries 5; a metadata update
        // before the load finishes makes it 6, and the load that carries 5 is then dropped.
        mUpdateCounter++;
        MetadataShim metadata = new MetadataShim();
        metadata.setTitle(session.getPrimaryAudioTitle());
        metadata.setArtist(session.getPrimaryAudioSubtitle());
        // The text is published right away without art; the art follows through
        // ArtworkLoadedAction on this same MetadataShim.
        mMediaSessionManager.setState(mPlaybackState, metadata);
        String imageUrl = new NowPlayingInfoResolver(session).getImageUrl();
        // With no image URL no load starts, and the session keeps only the text.
        if (!TextUtils.isEmpty(imageUrl)) {
            VolleyImageLoader.getInstance().loadImageWithVolley(imageUrl, new ArtworkLoadedAction(this, mUpdateCounter, metadata), mContext);
        }
    }

    private PlaybackStateShim createPlaybackState(AudioStatus status, AudioSession session) {
        PlaybackStateShim playbackState = new PlaybackStateShim();
        // STATES is indexed by the enum ordinal, so it must list one entry per AudioStatus.State
        // in declaration order; with no position, 0 is given as the position.
        playbackState.setState(STATES[status.getState().ordinal()],
                status.getAudioPosition() == null ? 0 : status.getAudioPosition().getCurrentStreamPosition());
        if (status.getState() == AudioStatus.State.ERROR) {
            // Only the ERROR state gets a message, taken from the status's audio error.
            playbackState.setErrorMessage(status.getAudioError().getErrorText(mContext));
        }
        PlayerButtonStateResolver buttons = new PlayerButtonStateResolver(mContext, session);
        // Play/pause and skip next/previous are always offered, on top of whatever initiation
        // actions the session manager reports.
        long actions = mMediaSessionManager.getMediaInitiationActions() | PlaybackState.ACTION_PLAY_PAUSE
                | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS;
        // Button ids 1, 2 and 4 of PlayerButtonStateResolver gate play, stop and pause; id 32
        // gates the follow action below.
        actions |= buttons.isEnabled(1) ? PlaybackState.ACTION_PLAY : 0;
        actions |= buttons.isEnabled(2) ? PlaybackState.ACTION_STOP : 0;
        actions |= buttons.isEnabled(4) ? PlaybackState.ACTION_PAUSE : 0;
        // Fast forward and rewind are offered only when the state extras say the stream is
        // seekable; with no extras there are no seek actions.
        if (status.getStateExtras() != null && status.getStateExtras().isSeekable()) {
            actions |= PlaybackState.ACTION_FAST_FORWARD | PlaybackState.ACTION_REWIND;
        }
        playbackState.setActions(actions);
        playbackState.setPausable(session.getCanControlPlayback());
        playbackState.setPresetable(buttons.isEnabled(32));
        playbackState.setPreset(session.isPreset());
        if (buttons.isEnabled(32)) {
            CustomActionShim followAction = new CustomActionShim();
            // The action is the opposite of the current preset state: a preset item offers
            // "unfollow" and any other item offers "follow", each with its matching label and
            // icon.
            followAction.setAction(session.isPreset() ? "unfollow" : "follow");
            followAction.setName(mContext.getString(session.isPreset() ? R.string.notification_unfollow : R.string.notification_follow));
            followAction.setIconResId(session.isPreset() ? R.drawable.ic_notification_unfollow : R.drawable.ic_notification_follow);
            playbackState.setCustomAction(followAction);
        }
        return playbackState;
    }

    public void release() {
        // Called from AudioService.onDestroy.
        mMediaSessionManager.releaseMediaSession();
    }

    /**
     * Image callback bound to one media session update: it keeps the counter value and metadata from
     * when the load was requested.
     */
    static class ArtworkLoadedAction implements VolleyImageLoader.BitmapLoadedAction {
        final AudioServiceMediaSessionManager manager;
        final int expectedUpdateCounter;
        final MetadataShim metadata;

        /**
         * Captures the counter at request time and the metadata that was already published without
         * art.
         */
        ArtworkLoadedAction(AudioServiceMediaSessionManager manager, int expectedUpdateCounter, MetadataShim metadata) {
            this.manager = manager;
            this.expectedUpdateCounter = expectedUpdateCounter;
            this.metadata = metadata;
        }

        @Override
        public void onBitmapLoaded(Bitmap responseData, String url) {
            // A newer update has bumped the counter since this load began, so this bitmap belongs to
            // stale metadata and applying it would overwrite newer art.
            if (expectedUpdateCounter != AudioServiceMediaSessionManager.getUpdateCounter(manager)) {
                LogHelper.d(AudioServiceMediaSessionManager.getLogTag(),
                        "Ignoring image load result. Media session was updated already.");
                return;
            }

            LogHelper.d(AudioServiceMediaSessionManager.getLogTag(), "Loaded image: %s", url);
            // The art is set on the same MetadataShim the text was published with, so the title
            // and subtitle stay as they were.
            metadata.setArt(responseData);
            AudioServiceMediaSessionManager.publishMetadata(manager, metadata);
        }

        /**
         * A failed load pushes nothing; the session keeps whatever metadata it already has.
         */
        @Override
        public void onBitmapError(String fallbackImageUrl) {
        }
    }
}

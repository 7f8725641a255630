package tunein.mediasession;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import tunein.analytics.CrashReporter;
import tunein.intents.PendingIntentFactory;

/**
 * The MediaSessionManager is used to communicate playback information between TuneIn and Android Wear devices.
 */
@TargetApi(21)
public class MediaSessionManager implements IMediaSessionManager {
    private final MediaSessionCallback mCallback;
    private final Context mContext;
    /**
     * Supplied through setExtras and merged after defaults and state flags on every push, so its
     * keys replace any of theirs with the same name.
     */
    private Bundle mExtraExtras;
    /**
     * A copy of the state extras last pushed to the session, taken before the merge with defaults
     * and mExtraExtras; setExtras re-sends it so the state flags stay next to new extras.
     */
    private Bundle mLastExtras;
    private MediaSession mSession;

    /**
     * Created lazily under the class lock in getInstance; the Context of the first caller is the
     * one kept.
     */
    private static MediaSessionManager sInstance;

    /**
     * Private because of Singleton
     */
    private MediaSessionManager(Context context, MediaSessionCallback callback) {
        mCallback = callback;
        mContext = context;
    }

    /**
     * Adds our default extras required, example: BACKGROUND_COLOR_FROM_THEME
     * @param extras Bundle to add extras to
     */
    private static void addDefaultExtras(Bundle extras) {
        extras.putBoolean("android.support.wearable.media.extra.BACKGROUND_COLOR_FROM_THEME", true);
    }

    /**
     * Converts the MetadataShim to MediaMetadata
     * @param metadata MetadataShim to convert
     * @return MediaMetadata from MetadataShim
     */
    private MediaMetadata buildMetadata(MetadataShim metadata) {
        // Null yields null, which setState treats as leaving the current session metadata
        // unchanged.
        if (metadata == null) {
            return null;
        }

        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.putString(MediaMetadata.METADATA_KEY_ARTIST, metadata.getArtist());
        builder.putString(MediaMetadata.METADATA_KEY_TITLE, metadata.getTitle());
        if (metadata.getArt() != null) {
            builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, metadata.getArt());
        }
        if (metadata.getIcon() != null) {
            builder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, metadata.getIcon());
        }
        return builder.build();
    }

    /**
     * Converts the PlaybackStateShim to PlaybackState
     * @param playback PlaybackStateShim to convert
     * @return PlaybackState from PlaybackStateShim
     */
    private PlaybackState buildPlaybackState(PlaybackStateShim playback) {
       PlaybackState.Builder builder = new PlaybackState.Builder();
       builder.setState(playback.getState(), playback.getPosition(), playback.getPlaybackSpeed(), playback.getUpdateTime());
       builder.setActions(playback.getActions());

       // An error message overrides the state set above: the later setState wins, giving
       // STATE_ERROR at position 0 and speed 1.
       if (!TextUtils.isEmpty(playback.getErrorMessage())) {
           builder.setErrorMessage(playback.getErrorMessage());
           builder.setState(PlaybackState.STATE_ERROR, 0, 1);
       }

       // Only one custom action is carried; the Wear extra asks for it to be shown on the watch.
       if(playback.getCustomAction() != null) {
           CustomActionShim customActionShim = playback.getCustomAction();
           Bundle extras = new Bundle(1);
           extras.putBoolean("android.support.wearable.media.extra.CUSTOM_ACTION_SHOW_ON_WEAR", true);

           builder.addCustomAction(
                   new PlaybackState.CustomAction.Builder(customActionShim.getAction(), customActionShim.getName(), customActionShim.getIconResId())
                           .setExtras(extras)
                           .build());
       }

       return builder.build();
    }

    /**
     * Get the singleton instance
     * @param context Context
     * @return MediaSessionManager
     */
    public static MediaSessionManager getInstance(Context context) {
        // The class lock makes creation and the first setupSession run once even with concurrent
        // callers.
        synchronized (MediaSessionManager.class) {
            if(sInstance == null) {
                sInstance = new MediaSessionManager(context, new MediaSessionCallback(new MediaBrowserMediaSessionHelper(context)));
                sInstance.setupSession();
            }

            return sInstance;
        }
    }

    /**
     * Generates a PlaybackState that only contains the initiation actions
     * @return PlaybackState that only contains initiation actions
     */
    private PlaybackState getPlaybackStateWithMediaInitiationActions() {
        PlaybackState.Builder playbackStateBuilder = new PlaybackState.Builder();
        playbackStateBuilder.setActions(getMediaInitiationActions());
        return playbackStateBuilder.build();
    }

    /**
     * Sets the state of the MediaSession
     * @param playback PlaybackState to set
     * @param metadata MetadataState to set
     */
    private void setState(PlaybackState playback, MediaMetadata metadata) {
        // Recreates the session if releaseMediaSession dropped it, so state set after a release
        // still reaches a live session.
        setupSession();

        if (playback != null) {
            mSession.setPlaybackState(playback);
        }

        if (metadata != null) {
            // Metadata failures are reported and swallowed, so the playback state already set
            // stays in place; errors from setPlaybackState are not caught here.
            try {
                mSession.setMetadata(metadata);
            } catch (Throwable t) {
                CrashReporter.logException(t);
            }
        }
    }

    /**
     * Sets up the extras used by the session
     * @param extras Bundle of extras to set
     */
    private void setupExtras(Bundle extras) {
        // A copy is kept before the merge below, so mLastExtras holds only the state extras.
        mLastExtras = new Bundle(extras);

        //Add default extras before we set the values
        addDefaultExtras(extras);
        // Applied after the defaults, so a key in mExtraExtras replaces a default of the same
        // name.
        if (mExtraExtras != null) {
            extras.putAll(mExtraExtras);
        }

        mSession.setExtras(extras);
    }

    /**
     * Sets up the MediaSession to the correct state to receive playback commands
     */
    private void setupSession() {
        // Locks the instance, the same lock releaseMediaSession takes, so creation and release
        // cannot interleave.
        synchronized (this) {
            if (mSession == null) {
                mSession = new MediaSession(mContext, "TuneIn Media Session");
                mSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                        | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                mSession.setQueue(null);
                // Until a real state arrives, the session advertises only the initiation actions,
                // so controllers can start playback.
                mSession.setPlaybackState(getPlaybackStateWithMediaInitiationActions());

                //Setup extras, including any extra extras already set
                setupExtras(new Bundle(1));

                mSession.setCallback(mCallback);

                mSession.setSessionActivity(PendingIntentFactory.createPendingIntentPlayer(mContext));
                // Activated last, once flags, state, extras and callback are in place.
                mSession.setActive(true);
            }
        }
    }

    /**
     * Get actions to be declared before a PlaybackState mutation occurs.
     * Note: when a MediaSession is created but before any PlaybackState is set, a few actions needs to be present.
     * This removes this need from other project to know android specifics.
     * @return long representing the actions to declared
     */
    @Override
    public long getMediaInitiationActions() {
        // play and prepare from media id, search and URI
        return 240640L;
    }

    /**
     * Gets the Token for the created MediaSession
     * @return Token for the created MediaSession
     */
    @Override
    public MediaSession.Token getToken() {
        // Recreates a released session first, so the returned token belongs to a live session and
        // not the released one.
        setupSession();

        return mSession.getSessionToken();
    }

    /**
     * Hands a media button to the session's callback, on the thread of the caller, as the system
     * does for the session that handles the media buttons.
     */
    public boolean dispatchMediaButtonEvent(Intent mediaButtonIntent) {
        setupSession();
        return mCallback.onMediaButtonEvent(mediaButtonIntent);
    }

    /**
     * Release and invalidate the current MediaSession
     */
    @Override
    public void releaseMediaSession() {
        synchronized (MediaSessionManager.this) {
            // No-op when already released; the next setupSession builds a fresh session.
            if(mSession != null) {
                mSession.setActive(false);
                mSession.release();
                mSession = null;
            }
        }
    }

    /**
     * Set extras to be included alongside metadata
     * @param extras Bundle containing extra data
     */
    @Override
    public void setExtras(Bundle extras) {
        // Null clears the stored extras but leaves the session untouched until the next state
        // update.
        mExtraExtras = extras;
        if (mExtraExtras != null) {
            setupSession();
            // Reuses the last state extras so its flags survive the change; before any state
            // update a fresh bundle is used.
            setupExtras(mLastExtras != null ? mLastExtras : new Bundle());
        }
    }

    /**
     * Sets the state of the MediaSession Playback
     * @param state MediaSessionState to set the session to
     */
    @Override
    public void setState(PlaybackStateShim state) {
        setState(state, null);
    }

    /**
     * Sets the state and metadata of the MediaSession Playback
     * @param state MediaSessionState to set the session to
     * @param metadata MediaSessionMetadata to set the session to
     */
    @Override
    public void setState(PlaybackStateShim state, MetadataShim metadata) {
        setState(buildPlaybackState(state), buildMetadata(metadata));

        // Rebuilt on each call with only true flags written, so a flag turned off disappears
        // instead of staying false.
        Bundle extras = new Bundle();
        if (state.isPreset()) {
            extras.putBoolean("tunein.mediasession.isPreset", true);
        }
        if (state.isPausable()) {
            extras.putBoolean("tunein.mediasession.isPausable", true);
        }
        if (state.isPresetable()) {
            extras.putBoolean("tunein.mediasession.isPresetable", true);
        }
        // Replaces the session extras as a whole, merged with defaults and mExtraExtras.
        setupExtras(extras);
    }
}

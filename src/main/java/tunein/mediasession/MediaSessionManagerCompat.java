package tunein.mediasession;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import tunein.intents.PendingIntentFactory;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.ui.helpers.MediaButtonIntentReceiver;

/**
 * The MediaSessionManager is used to communicate playback information between TuneIn and Android Wear devices.
 */
public class MediaSessionManagerCompat implements IMediaSessionManager {
    private static final String LOG_TAG = LogHelper.getTag(MediaSessionManagerCompat.class);
    /**
     * Static so the static setupSession can use them; getInstance sets both before the session is
     * built.
     */
    private static MediaSessionCompatCallback sCallback;
    private static Context sContext;

    private static MediaSessionCompat sSession;
    private static MediaSessionManagerCompat sInstance;

    private MediaSessionManagerCompat() {
    }

    /**
     * Converts the MetadataShim to MediaMetadataCompat
     * @param metadata MetadataShim to convert
     * @return MediaMetadataCompat from MetadataShim
     */
    private MediaMetadataCompat buildMetadataCompat(MetadataShim metadata) {
        // Callers pass non-null metadata; setState checks for null before calling this.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.getArtist());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.getTitle());

        if (metadata.getArt() != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, metadata.getArt());
        }
        if (metadata.getIcon() != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, metadata.getIcon());
        }
        return builder.build();
    }

    /**
     * Get the singleton instance
     * @param context Context
     * @return MediaSessionManagerCompat
     */
    public static MediaSessionManagerCompat getInstance(Context context) {
        synchronized (MediaSessionManagerCompat.class) {
            if(sInstance == null) {
                // Stored in a static field, so the application context is kept rather than the
                // caller's.
                sContext = context.getApplicationContext();
                // Assigned before setupSession, which skips the initial playback state with
                // initiation actions while sInstance is null.
                sInstance = new MediaSessionManagerCompat();
                // Also set before setupSession, so the callback attached to the session is
                // non-null.
                sCallback = new MediaSessionCompatCallback(new MediaBrowserMediaSessionHelper(context));
                setupSession();
            }

            return sInstance;
        }
    }

    /**
     * Converts the PlaybackStateShim to PlaybackStateCompat
     * @param playback PlaybackStateShim to convert
     * @return PlaybackStateCompat from PlaybackStateShim
     */
    private PlaybackStateCompat getPlaybackStateCompat(PlaybackStateShim playback) {
        // No custom action is carried over, unlike the platform manager.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setState(playback.getState(), playback.getPosition(), playback.getPlaybackSpeed(), playback.getUpdateTime());
        builder.setActions(playback.getActions());

        // An error message overrides the state set above with STATE_ERROR, position 0 and speed 1.
        if (!TextUtils.isEmpty(playback.getErrorMessage())) {
            builder.setErrorMessage(playback.getErrorMessage());
            builder.setState(PlaybackStateCompat.STATE_ERROR, 0, 1);
        }

        return builder.build();
    }

    /**
     * Generates a PlaybackStateCompat that only contains the initiation actions
     * @return PlaybackStateCompat that only contains initiation actions
     */
    private PlaybackStateCompat getPlaybackStateWithMediaInitiationActions() {
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        playbackStateBuilder.setActions(getMediaInitiationActions());
        return playbackStateBuilder.build();
    }

    /**
     * Sets up the MediaSessionCompat to the correct state to receive playback commands
     */
    private static void setupSession() {
        synchronized (MediaSessionManagerCompat.class) {
            // Does nothing until getInstance has stored a context.
            if (sSession == null && sContext != null) {
                // The receiver component is handed to MediaSessionCompat for media button
                // delivery.
                ComponentName mbr = new ComponentName(TuneIn.get().getPackageName(), MediaButtonIntentReceiver.class.getName());
                sSession = new MediaSessionCompat(sContext, "TuneIn Media Session", mbr, null);

                try {
                    sSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                            | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                    sSession.setQueue(null);
                    if (sInstance != null) {
                        sSession.setPlaybackState(sInstance.getPlaybackStateWithMediaInitiationActions());
                    }
                    sSession.setCallback(sCallback);
                    sSession.setSessionActivity(PendingIntentFactory.createPendingIntentPlayer(sContext));
                    sSession.setActive(true);
                } catch (Exception e) {
                    // Fallback setup: transport controls only, with no initial playback state or
                    // session activity, so the session still becomes active.
                    LogHelper.e(LOG_TAG, "Error setting up session", e);

                    // call most simple alternative setup configuration
                    sSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                    sSession.setQueue(null);
                    sSession.setCallback(sCallback);
                    sSession.setActive(true);
                }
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
        // play from media id, search and URI
        return 11264L;
    }

    @Override
    public MediaSession.Token getToken() {
        return null;
    }

    @Override
    public void releaseMediaSession() {
        synchronized (MediaSessionManagerCompat.class) {
            // No-op when already released; the next call that runs setupSession builds a new
            // session.
            if(sSession != null) {
                sSession.setActive(false);
                sSession.release();
                sSession = null;
            }
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        synchronized (MediaSessionManagerCompat.class) {
            setupSession();
            // Passed straight through: nothing is merged, and state updates never set extras on this
            // session.
            sSession.setExtras(extras);
        }
    }

    @Override
    public void setState(PlaybackStateShim state) {
        setState(state, null);
    }

    @Override
    public void setState(PlaybackStateShim state, MetadataShim metadata) {
        synchronized (MediaSessionManagerCompat.class) {
            setupSession();

            // A null state or null metadata leaves that part of the session unchanged.
            if (state != null) {
                sSession.setPlaybackState(getPlaybackStateCompat(state));
            }

            if (metadata != null) {
                sSession.setMetadata(buildMetadataCompat(metadata));
            }

            // Every update leaves the session active.
            sSession.setActive(true);
        }
    }
}

/*
 * Builds explicit intents that AudioSessionService's onStartCommand takes apart again by action
 * and extra key. Each factory method sets one action string and, where the action needs it, adds
 * extras under the keys below. An action or key renamed here must match what the service reads.
 * The constants are package-private, so the service in this package can reach them.
 */
package tunein.audio.audiosession;

import android.content.Context;
import android.content.Intent;

import tunein.audio.audioservice.model.TuneConfig;

/**
 * Intents for AudioSessionService, for those who act on the audio without a session at hand
 * (notification, widgets, media session, keep-alive).
 */
public class AudioSessionIntentFactory {
    /**
     * Action strings that onStartCommand matches exactly. Any action it doesn't list falls to its
     * default branch, as KEEP_ALIVE does.
     */
    static final String TUNE = "tunein.audiosession.TUNE";
    static final String TUNE_URL = "tunein.audiosession.TUNE_URL";
    static final String TOGGLE_PLAY = "tunein.audiosession.TOGGLE_PLAY";
    static final String PAUSE = "tunein.audiosession.PAUSE";
    static final String STOP = "tunein.audiosession.STOP";
    static final String FAST_FORWARD = "tunein.audiosession.FAST_FORWARD";
    static final String REWIND = "tunein.audiosession.REWIND";
    static final String RECORD_START = "tunein.audiosession.RECORD_START";
    static final String RECORD_STOP = "tunein.audiosession.RECORD_STOP";
    static final String FOLLOW = "tunein.audiosession.FOLLOW";
    static final String UNFOLLOW = "tunein.audiosession.UNFOLLOW";
    static final String CAST_DISCONNECT = "tunein.audiosession.CAST_DISCONNECT";
    static final String KEEP_ALIVE = "tunein.audiosession.KEEP_ALIVE";

    /**
     * Extra keys. The service reads EXTRA_TUNE_CONFIG back with getParcelableExtra and casts the
     * result to TuneConfig, so whatever is put under it has to be a parcelable TuneConfig.
     */
    static final String EXTRA_GUIDE_ID = "guideId";
    static final String EXTRA_TUNE_CONFIG = "tuneConfig";
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    /** Who asked (a number the caller picks); it goes to the log. */
    static final String EXTRA_SOURCE = "source";

    /**
     * Every factory method starts here. The component class makes the intent explicit, so it goes
     * to AudioSessionService whatever the action.
     */
    private static Intent buildIntent(Context context, String action) {
        Intent intent = new Intent(context, AudioSessionService.class);
        intent.setAction(action);
        return intent;
    }

    public static Intent createTuneIntent(Context context, String guideId, TuneConfig tuneConfig) {
        // guideId and tuneConfig may be null; the service passes both on to its tune request as
        // they are.
        return buildIntent(context, TUNE).putExtra(EXTRA_GUIDE_ID, guideId).putExtra(EXTRA_TUNE_CONFIG, tuneConfig);
    }

    public static Intent createTuneUrlIntent(Context context, String url, String title) {
        return buildIntent(context, TUNE_URL).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    /**
     * Pauses or stops what plays; plays what is paused or stopped.
     */
    public static Intent createTogglePlayIntent(Context context, int source) {
        // The service uses this source number in the toggle command's description, as "source N".
        return buildIntent(context, TOGGLE_PLAY).putExtra(EXTRA_SOURCE, source);
    }

    public static Intent createPauseIntent(Context context) {
        return buildIntent(context, PAUSE);
    }

    public static Intent createStopIntent(Context context) {
        return buildIntent(context, STOP);
    }

    public static Intent createStopIntent(Context context, int source) {
        // The same STOP action with a source added. The service logs it with the stop; the plain
        // overload shows up there as "source 0", the default it reads.
        return createStopIntent(context).putExtra(EXTRA_SOURCE, source);
    }

    public static Intent createFastForwardIntent(Context context) {
        return buildIntent(context, FAST_FORWARD);
    }

    public static Intent createRewindIntent(Context context) {
        return buildIntent(context, REWIND);
    }

    public static Intent createRecordStartIntent(Context context) {
        return buildIntent(context, RECORD_START);
    }

    public static Intent createRecordStopIntent(Context context) {
        return buildIntent(context, RECORD_STOP);
    }

    public static Intent createFollowIntent(Context context) {
        return buildIntent(context, FOLLOW);
    }

    public static Intent createUnfollowIntent(Context context) {
        return buildIntent(context, UNFOLLOW);
    }

    public static Intent createCastDisconnectIntent(Context context) {
        return buildIntent(context, CAST_DISCONNECT);
    }

    public static Intent createKeepAliveIntent(Context context) {
        return buildIntent(context, KEEP_ALIVE);
    }
}

/*
 * Builds explicit Intents addressed to the MediaBrowser service, each carrying one action string
 * that names a command; the play-by-guide-id and search intents also carry their argument as a
 * string extra.
 */
package tunein.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Media browser intent factory
 */
public class MediaBrowserIntentFactory {

    @NonNull
    private static Intent createIntent(Context context, String action) {
        // Naming the component makes the intent explicit, so only MediaBrowser receives it and the
        // action alone selects the command.
        final Intent intent = new Intent(context, MediaBrowser.class);
        intent.setAction(action);
        return intent;
    }

    public static Intent createNextIntent(Context context) {
        return createIntent(context, "tunein.services.MediaBrowser.NEXT");
    }

    public static Intent createPlayGuideIdIntent(Context context, String guideId) {
        final Intent intent = createIntent(context, "tunein.services.MediaBrowser.PLAY_GUIDE_ID");
        // The receiver must read this value under the key guideId; the value is put as given, with
        // no check for null or empty.
        intent.putExtra("guideId", guideId);
        return intent;
    }

    public static Intent createPreviousIntent(Context context) {
        return createIntent(context, "tunein.services.MediaBrowser.PREVIOUS");
    }

    public static Intent createSearchIntent(Context context, String term) {
        final Intent intent = createIntent(context, "tunein.services.MediaBrowser.SEARCH");
        // Read back under the key searchTerm.
        intent.putExtra("searchTerm", term);
        return intent;
    }

}

package tunein.intents;

import android.net.Uri;

/**
 * Reads the app's deep links (tunein://...).
 */
public class DeepLinkIntentHandler {
    private static final String SCHEME = "tunein";

    /**
     * The guide id a deep link points to: its last path segment (tunein://play/s1001), or its host
     * when it has no path (tunein://s1001); null for any other URI.
     */
    public static String getGuideIdFromUri(Uri uri) {
        if (!SCHEME.equals(uri.getScheme())) {
            return null;
        }
        String guideId = uri.getLastPathSegment();
        return guideId != null ? guideId : uri.getHost();
    }
}

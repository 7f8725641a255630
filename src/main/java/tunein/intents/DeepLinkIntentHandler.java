package tunein.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import utility.GuideItemUtils;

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

    /**
     * The screen a deep link (the intent's data) opens: a station plays (tune intent), any other
     * guide item opens its profile; null when the link names no guide item.
     */
    public static Intent buildIntentFromDeepLink(Context context, Intent intent) {
        String guideId = intent.getData() == null ? null : getGuideIdFromUri(intent.getData());
        if (guideId == null) {
            return null;
        }
        IntentFactory factory = new IntentFactory();
        return GuideItemUtils.isStation(guideId) ? factory.buildTuneIntent(context, guideId)
                : factory.buildProfileIntent(context, guideId);
    }
}

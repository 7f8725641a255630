/*
 * Static helpers that wrap intents in PendingIntents, such as tune, home and player intents. Each
 * PendingIntent takes its request code from PendingIntentIdManager.getNextPendingIntentId.
 * Distinct request codes keep otherwise equal intents from resolving to the same PendingIntent.
 * With flags 0, a matching PendingIntent that already exists is reused.
 */
package tunein.intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import tunein.analytics.AnalyticsSettings;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.library.common.PendingIntentIdManager;
import tunein.library.common.TuneIn;

public class PendingIntentFactory {
    public static PendingIntent createPendingIntentAction(Context context, Intent intent) {
        // The caller's intent is sent to a service unchanged.
        return PendingIntent.getService(context, PendingIntentIdManager.getNextPendingIntentId(), intent, 0);
    }

    public static PendingIntent createPendingIntentHome(Context context) {
        // The home intent is built from the TuneIn.get() context rather than the caller's context,
        // which is used only to create the PendingIntent.
        Intent intent = new IntentFactory().buildHomeIntent(TuneIn.get(), false);
        return PendingIntent.getActivity(context, PendingIntentIdManager.getNextPendingIntentId(), intent, 0);
    }

    public static PendingIntent createPendingIntentPlayer(Context context) {
        Intent intent = new IntentFactory().buildPlayerActivityIntent(TuneIn.get(), true);
        return PendingIntent.getActivity(context, PendingIntentIdManager.getNextPendingIntentId(), intent, 0);
    }

    public static PendingIntent createPendingIntentTuneToGuideId(Context context, String guideId) {
        // Tunes through the audio service with preroll disabled and the widget's item token
        // attached to the tune config.
        Intent intent = AudioSessionIntentFactory.createTuneIntent(context, guideId, new TuneConfig().withDisablePreroll().withItemToken(AnalyticsSettings.getItemTokenWidget()));
        return PendingIntent.getService(context, PendingIntentIdManager.getNextPendingIntentId(), intent, 0);
    }

    public static PendingIntent createPendingIntentTuneToUrl(Context context, String tuneUrl) {
        // The URL is passed twice, filling both URL arguments of createTuneUrlIntent.
        Intent intent = AudioSessionIntentFactory.createTuneUrlIntent(context, tuneUrl, tuneUrl);
        return PendingIntent.getService(context, PendingIntentIdManager.getNextPendingIntentId(), intent, 0);
    }
}

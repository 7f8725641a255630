package tunein.leanback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.library.common.TuneIn;

/**
 * What the TV screens start: playback of an item, the grid of a catalog level and the search.
 */
public class LeanbackUtils {
    public static void play(String guideId) {
        Context context = TuneIn.get();
        context.startService(AudioSessionIntentFactory.createTuneIntent(context, guideId, new TuneConfig()));
    }

    /** Opens the grid of the catalog level at url, titled name. */
    public static void browse(String name, String url) {
        Context context = TuneIn.get();
        Intent intent = new Intent(context, TVGridActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchLeanBackSearchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LeanBackSearchActivity.class));
    }
}

package tunein.ui.actvities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import tunein.log.LogHelper;

/**
 * Buys a song: opens the purchase item's store page, or the music store's search for it when the
 * item is a song name rather than a link.
 */
public class BuyController {
    private static final String LOG_TAG = LogHelper.getTag(BuyController.class);

    /** Where the buy button was pressed. */
    public enum UISource {
        Presets
    }

    public void buySong(Context context, String item, UISource source) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        Uri uri = Uri.parse(item);
        if (uri.getScheme() == null) {
            uri = Uri.parse("market://search").buildUpon().appendQueryParameter("q", item).appendQueryParameter("c", "music").build();
        }
        LogHelper.d(LOG_TAG, "buySong from %s: %s", source, uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(LOG_TAG, "No store for " + uri, e);
        }
    }
}

package tunein.model.common;

import android.net.Uri;

import tunein.library.common.TuneIn;

/**
 * The content URI whose delete wipes the signed-in user's stored data.
 */
public class ClearAllFMData {
    public Uri getContentUri() {
        return Uri.parse("content://" + TuneIn.get().getPackageName() + ".data/clear_all");
    }
}

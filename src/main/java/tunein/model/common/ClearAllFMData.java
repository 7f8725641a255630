package tunein.model.common;

import android.net.Uri;

import tunein.data.common.TuneInContentProvider;

/**
 * The content URI whose delete wipes the signed-in user's stored data.
 */
public class ClearAllFMData {
    public Uri getContentUri() {
        return Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + "clear_all");
    }
}

package tunein.api;

import android.content.Context;

import tunein.library.opml.OpmlCatalogProvider;
import tunein.player.TuneInGuideCategory;

/**
 * The providers of the catalog levels kept on the device.
 */
public class CatalogProviderFactory {
    /** The provider of a level of that category, or null when the service gives it. */
    public static OpmlCatalogProvider create(Context context, TuneInGuideCategory category) {
        if (category == TuneInGuideCategory.Recordings) {
            return new RecordingsCatalogProvider(context);
        }
        return category == TuneInGuideCategory.Recents ? new RecentsCatalogProvider(context) : null;
    }
}

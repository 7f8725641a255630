/*
 * A catalog provider that adds the user's recent items from RecentsController to the list, each as
 * a station audio item tagged with the recents item token. When nothing ends up in the list, it
 * adds a no-recents text item instead.
 */
package tunein.api;

import android.content.Context;

import java.util.List;

import tunein.analytics.AnalyticsSettings;
import tunein.library.opml.GroupAdapter.Item;
import tunein.library.opml.OpmlCatalogProvider;
import tunein.library.opml.OpmlItemAudio;
import tunein.library.opml.OpmlItemText;
import tunein.player.TuneInGuideCategory;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;

final class RecentsCatalogProvider implements OpmlCatalogProvider {
    final Context context;

    RecentsCatalogProvider(Context context) {
        this.context = context;
    }

    public boolean Read(List<Item> items) {
        for (RecentItem item : new RecentsController(this.context).getRecents()) {
            OpmlItemAudio recent = new OpmlItemAudio(TuneInGuideCategory.Station, item.getTitle(), item.getSubtitle(), null, item.getGuideId(), item.getLogoUrl(), false, null);
            recent.setItemToken(AnalyticsSettings.getItemTokenRecents());
            items.add(recent);
        }
        // The check uses the list size, so items already in the passed list also count as a
        // result. An empty list gets the no-recents text item and returns false.
        if (items.size() > 0) {
            return true;
        }
        items.add(new OpmlItemText(this.context.getString(R.string.no_recents_message)));
        return false;
    }

    public long getTimeout() {
        return -1;
    }
}

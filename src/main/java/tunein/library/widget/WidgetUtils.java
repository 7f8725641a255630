package tunein.library.widget;

import java.util.ArrayList;
import java.util.List;

import tunein.library.common.TuneIn;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;

/**
 * Turns the app's recents into widget entries. It asks a new RecentsController for maxCount
 * recents and wraps each one in a WidgetRecentItem.
 */
public class WidgetUtils {
	public static List<WidgetRecentItem> getRecentItems(int maxCount) {
		ArrayList<WidgetRecentItem> _widgetRecentItem = new ArrayList<WidgetRecentItem>();
		RecentsController _recentsController = new RecentsController(TuneIn.get());

		List<RecentItem> _recentsArray = _recentsController.getRecents(maxCount);

		// Entries keep the order returned by getRecents, and an empty recents list gives an empty
		// result.
		for (RecentItem _item: _recentsArray) {
			_widgetRecentItem.add(new WidgetRecentItem(_item.getGuideId(), _item.getTitle(), _item.getSubtitle(), _item.getLogoUrl())); 
		}	
				
		return _widgetRecentItem;
	}
}

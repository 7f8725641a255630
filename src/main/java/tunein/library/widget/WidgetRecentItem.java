package tunein.library.widget;

import tunein.library.common.Globals;
import tunein.library.opml.Opml;

/**
 * Holds one recent item for the widget, with its logo URL converted by Opml to a thumbnail or
 * square variant.
 */
public class WidgetRecentItem {
	public WidgetRecentItem(String _guideId, String _title, String _subtitle, String _logoUrl)  {
		this.mGuideId = _guideId;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		
		String outLogoUrl = null;
		
		// A logo size equal to or below the thumbnail size gets the thumbnail URL; any larger size
		// gets the square one.
		if(Globals.getLogoSize() <= Opml.getThumbnailLogoSize()) 
		    outLogoUrl = Opml.convertToThumbnail(_logoUrl);
		else
		    outLogoUrl = Opml.convertToSquare(_logoUrl);
			
		this.mLogoUrl = outLogoUrl;
	}
	
	public String mGuideId;
	public String mTitle;
	public String mSubtitle;
	public String mLogoUrl;
}

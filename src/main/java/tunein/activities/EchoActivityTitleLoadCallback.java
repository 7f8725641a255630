/*
 * Fills a row's title text and image from the first item of a loaded guide list, then sets the
 * text color by the feed's presentation type.
 */
package tunein.activities;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tunein.base.network.util.VolleyImageLoader;
import tunein.library.R;
import tunein.model.common.GuideItem;
import tunein.model.common.Presentation;
import tunein.model.feed.AbstractFeed;
import tunein.model.feed.EchoStreamFeed;

class EchoActivityTitleLoadCallback
  implements AbstractFeed.AsyncLoadCallback<List<GuideItem>>
{
  final EchoActivityAdapter adapter;
  final Context context;
  final EchoStreamFeed feed;
  final ImageView image;
  final TextView text;
  
  EchoActivityTitleLoadCallback(EchoActivityAdapter adapter, TextView textView, ImageView imageView, EchoStreamFeed feed, Context context)
  {
    this.adapter = adapter;
    this.text = textView;
    this.image = imageView;
    this.feed = feed;
    this.context = context;
  }
  
  public void onLoad(List<GuideItem> list)
  {
    // With a first item, its title goes into the text view and its image URL is loaded into the
    // image view, passing the row placeholder drawable to the loader.
    if ((list != null) && (list.size() > 0))
    {
      GuideItem item = list.get(0);
      this.adapter.setFirstLineText(this.text, item.getTitle());
      VolleyImageLoader.getInstance().loadImageWithVolley(this.image, item.mImageUrl, R.drawable.echo_row_placeholder);
    }
    else
    {
      // A null or empty list clears the first line by passing null to the adapter.
      this.adapter.setFirstLineText(this.text, null);
    }
    // live playlist tiles use their own text color
    boolean isLivePlaylist = this.feed.getPresentationType() == Presentation.PresentationType.LivePlaylistTile;
    // The color is chosen after, and apart from, the list check, so it is applied even when the
    // list is empty; any other presentation type gets the plain echo text color.
    TextView textView = this.text;
    Resources resources = this.context.getResources();
    int colorId;
    if (isLivePlaylist) {
      colorId = R.color.notification_accent;
    } else {
      colorId = R.color.echo_text;
    }
    textView.setTextColor(resources.getColor(colorId));
  }
}

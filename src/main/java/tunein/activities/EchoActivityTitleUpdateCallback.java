/*
 * Updates the adapter's title from the first item of a loaded guide list, but only if the view is
 * still tagged with the same UUID this callback was built with.
 */
package tunein.activities;

import android.view.View;

import java.util.List;
import java.util.UUID;

import tunein.library.R;
import tunein.model.common.GuideItem;
import tunein.model.feed.AbstractFeed;

class EchoActivityTitleUpdateCallback
  implements AbstractFeed.AsyncLoadCallback<List<GuideItem>>
{
  final EchoActivityAdapter adapter;
  final UUID closureCheck;
  final View view;
  
  EchoActivityTitleUpdateCallback(EchoActivityAdapter adapter, UUID closureCheck, View view)
  {
    this.adapter = adapter;
    this.closureCheck = closureCheck;
    this.view = view;
  }
  
  public void onLoad(List<GuideItem> list)
  {
    // the view may have been rebound to another item while loading
    if (!this.closureCheck.equals(this.view.getTag(R.id.echo_closure_tag))) {
      return;
    }
    // A null or empty list leaves the title as it was; a null first item sets an empty title
    // instead.
    if ((list != null) && (list.size() != 0))
    {
      GuideItem item = list.get(0);
      if (item == null)
      {
        this.adapter.updateTitle("");
        return;
      }
      this.adapter.updateTitle(item.getTitle());
    }
  }
}

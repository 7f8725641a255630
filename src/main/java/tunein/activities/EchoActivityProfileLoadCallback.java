/*
 * Opens the profile screen for the first item of a loaded guide list, building the intent from
 * that item's guide id.
 */
package tunein.activities;

import android.text.TextUtils;

import java.util.List;

import tunein.intents.IntentFactory;
import tunein.model.common.GuideItem;
import tunein.model.feed.AbstractFeed;

class EchoActivityProfileLoadCallback
  implements AbstractFeed.AsyncLoadCallback<List<GuideItem>>
{
  final EchoActivity activity;
  
  EchoActivityProfileLoadCallback(EchoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onLoad(List<GuideItem> list)
  {
    // A null or empty list gives nothing to open, so no screen starts; an empty guide id is
    // skipped the same way below.
    if ((list == null) || (list.size() <= 0)) {
      return;
    }
    String guideId = list.get(0).getGuideId();
    if (!TextUtils.isEmpty(guideId))
    {
      this.activity.startActivity(new IntentFactory().buildProfileIntent(this.activity, guideId, null));
    }
  }
}

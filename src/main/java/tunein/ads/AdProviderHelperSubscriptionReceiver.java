/*
 * On a subscription-status broadcast, enables or disables the ad manager according to the helper's
 * current mAdsEnabled flag; other actions are ignored.
 */
package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdProviderHelperSubscriptionReceiver
  extends BroadcastReceiver
{
  final AdProviderHelper helper;
  
  AdProviderHelperSubscriptionReceiver(AdProviderHelper helper)
  {
    this.helper = helper;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("tuneinSubscriptionStatusChanged".equals(intent.getAction())) {
      this.helper.mAdManager.setEnabled(this.helper.mAdsEnabled);
    }
  }
}

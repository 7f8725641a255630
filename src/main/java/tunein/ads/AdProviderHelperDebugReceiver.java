/*
 * Reapplies the ad manager's debug-reporting flag whenever a debug-reporting-changed broadcast
 * arrives, reading the current value from the helper's static check.
 */
package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdProviderHelperDebugReceiver
  extends BroadcastReceiver
{
  final AdProviderHelper helper;
  
  AdProviderHelperDebugReceiver(AdProviderHelper helper)
  {
    this.helper = helper;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if (AdProviderHelper.ACTION_AD_DEBUG_REPORTING_CHANGED.equals(intent.getAction())) {
      this.helper.mAdManager.enableDebugReporting(AdProviderHelper.shouldEnableDebugReporting());
    }
  }
}

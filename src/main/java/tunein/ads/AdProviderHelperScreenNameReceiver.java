/*
 * Stores the screen name carried by a screen-name-changed broadcast in the ad helper; a broadcast
 * without the extra sets the name to null.
 */
package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdProviderHelperScreenNameReceiver
  extends BroadcastReceiver
{
  final AdProviderHelper helper;
  
  AdProviderHelperScreenNameReceiver(AdProviderHelper helper)
  {
    this.helper = helper;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if (AdProviderHelper.ACTION_AD_SCREEN_NAME_CHANGED.equals(intent.getAction())) {
      this.helper.mAdScreenName = intent.getStringExtra(AdProviderHelper.EXTRA_AD_SCREEN_NAME);
    }
  }
}

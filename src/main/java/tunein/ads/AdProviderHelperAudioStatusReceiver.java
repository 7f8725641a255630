/*
 * Broadcast receiver that passes the audio service's status updates to the ad helper; other
 * actions are ignored.
 */
package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tunein.audio.audioservice.model.AudioStatus;

class AdProviderHelperAudioStatusReceiver
  extends BroadcastReceiver
{
  final AdProviderHelper helper;
  
  AdProviderHelperAudioStatusReceiver(AdProviderHelper helper)
  {
    this.helper = helper;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("tunein.audioservice.broadcast.STATUS".equals(intent.getAction()))
    {
      // The AudioStatus parcelable is read from the intent's extra and forwarded as is, including
      // null when the extra is absent.
      AudioStatus audioStatus = (AudioStatus)intent.getParcelableExtra("tunein.audioservice.audioStatus");
      this.helper.onUpdateAudioStatus(audioStatus);
    }
  }
}

/*
 * Frees a media player once it finishes playing; any exception from release is logged, not
 * rethrown.
 */
package tunein.activities;

import android.media.MediaPlayer;

import tunein.analytics.CrashReporter;

class EchoActivityPlayerReleaseListener
  implements MediaPlayer.OnCompletionListener
{
  public void onCompletion(MediaPlayer player)
  {
    try
    {
      player.release();
      return;
    }
    catch(Exception e)
    {
      CrashReporter.logException(e);
    }
  }
}

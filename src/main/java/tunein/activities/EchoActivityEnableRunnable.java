/*
 * Marks the activity as ready by setting its mReady flag when run.
 */
package tunein.activities;

class EchoActivityEnableRunnable implements Runnable
{
  final EchoActivity activity;
  
  EchoActivityEnableRunnable(EchoActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.mReady = true;
  }
}

/*
 * Calls the activity's connection listener to report that a connection has started, when run.
 */
package tunein.activities;

class EchoActivityConnectionStartRunnable implements Runnable
{
  final EchoActivity activity;
  
  EchoActivityConnectionStartRunnable(EchoActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    activity.mConnectionListener.onConnectionStart();
  }
}

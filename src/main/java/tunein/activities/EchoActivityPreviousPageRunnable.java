/*
 * Asks the activity to load the previous page of data, passing false as the second argument.
 */
package tunein.activities;

import tunein.model.common.PageDirection;

class EchoActivityPreviousPageRunnable implements Runnable
{
  final EchoActivity activity;
  
  EchoActivityPreviousPageRunnable(EchoActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    activity.loadData(PageDirection.Previous, false);
  }
}

package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

import tunein.base.views.ThemedAlertDialog;

/**
 * Second button listener that only dismisses the given alert. The fragment reference is kept but
 * not read.
 */
class ABTestTraceIdsFragment$2
  implements DialogInterface.OnClickListener
{
  final ABTestTraceIdsFragment fragment;
  final ThemedAlertDialog alert;
  
  ABTestTraceIdsFragment$2(ABTestTraceIdsFragment fragment, ThemedAlertDialog alert)
  {
    this.fragment = fragment;
    this.alert = alert;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.alert.dismiss();
  }
}

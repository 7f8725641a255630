package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

import tunein.base.views.ThemedAlertDialog;

/**
 * Button listener that only dismisses the given alert. The fragment reference is stored but never
 * read.
 */
class ABTestTraceIdsFragment$1
  implements DialogInterface.OnClickListener
{
  final ABTestTraceIdsFragment fragment;
  final ThemedAlertDialog alert;
  
  ABTestTraceIdsFragment$1(ABTestTraceIdsFragment fragment, ThemedAlertDialog alert)
  {
    this.fragment = fragment;
    this.alert = alert;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.alert.dismiss();
  }
}

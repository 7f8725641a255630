package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestTraceIdsFragment$4
  implements DialogInterface.OnClickListener
{
  final ABTestTraceIdsFragment fragment;
  
  ABTestTraceIdsFragment$4(ABTestTraceIdsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * Clicking this button runs no code. The stored fragment is unused.
   */
  public void onClick(DialogInterface dialog, int which) {}
}

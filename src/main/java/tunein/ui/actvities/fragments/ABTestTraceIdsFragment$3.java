package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.utils.ABTestSettingsController;

class ABTestTraceIdsFragment$3
  implements DialogInterface.OnClickListener
{
  final ABTestTraceIdsFragment fragment;
  final EditText editText;
  
  ABTestTraceIdsFragment$3(ABTestTraceIdsFragment fragment, EditText editText)
  {
    this.fragment = fragment;
    this.editText = editText;
  }
  
  /**
   * Stores the typed text as a trace ID, then calls back into the fragment.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    String traceId = this.editText.getText().toString();
    // Empty input is ignored: nothing is stored and the fragment is not called.
    if (TextUtils.isEmpty(traceId)) {
      return;
    }
    ABTestSettingsController.addTraceId(traceId);
    ABTestTraceIdsFragment._access$000(this.fragment);
  }
}

package tunein.ui.actvities.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

class IdsOnItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * Holds the fragment weakly. Clicks that arrive after it has been collected do nothing.
   */
  private WeakReference<ABTestTraceIdsFragment> mFragmentRef = null;
  
  public IdsOnItemClickListener(ABTestTraceIdsFragment fragment)
  {
    this.mFragmentRef = new WeakReference<ABTestTraceIdsFragment>(fragment);
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ABTestTraceIdsFragment fragment = this.mFragmentRef.get();
    if (fragment == null) {
      return;
    }
    String traceId = ABTestTraceIdsFragment._access$200(fragment, position);
    // The add row is recognised by its text, so this must match the adapter's label exactly.
    if ("+ Add ID...".equals(traceId)) {
      ABTestTraceIdsFragment._access$300(fragment);
    } else {
      ABTestTraceIdsFragment._access$400(fragment, traceId);
    }
  }
}

package tunein.ui.actvities.fragments;

import android.widget.TextView;

/**
 * Row child cached in the row view's tag, so recycled rows skip findViewById.
 */
class ViewHolder
{
  TextView tvId;
}

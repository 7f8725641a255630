package tunein.ui.actvities.fragments;

import android.widget.TextView;

/**
 * Caches the key and value TextViews of a row between getView calls.
 */
class ViewHolder
{

    TextView tvKey;
    TextView tvValue;

    ViewHolder()
    {
    }
}

package tunein.ui.actvities.fragments;

import android.widget.TextView;

/**
 * Caches the two row TextViews so recycled rows skip findViewById.
 */
class ABTestCookiesFragment$ViewHolder
{

    TextView tvName;
    TextView tvValue;

    ABTestCookiesFragment$ViewHolder()
    {
    }
}

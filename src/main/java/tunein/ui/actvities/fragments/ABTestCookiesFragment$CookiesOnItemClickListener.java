package tunein.ui.actvities.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

class CookiesOnItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    /**
     * Held weakly so that a click arriving late does not keep the fragment alive.
     */
    private WeakReference<ABTestCookiesFragment> mFragmentRef;

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ABTestCookiesFragment abtestcookiesfragment = mFragmentRef.get();
        // Clicks that arrive after the fragment was collected are ignored.
        if (abtestcookiesfragment == null)
        {
            return;
        } else
        {
            // show the cookie at the clicked position
            ABTestCookiesFragment._access$200(abtestcookiesfragment, ABTestCookiesFragment._access$100(abtestcookiesfragment, i));
            return;
        }
    }

    public CookiesOnItemClickListener(ABTestCookiesFragment abtestcookiesfragment)
    {
        mFragmentRef = null;
        mFragmentRef = new WeakReference<>(abtestcookiesfragment);
    }
}

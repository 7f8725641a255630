package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.TextView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

import tunein.base.views.ThemedAlertDialog;

/**
 * The developer cookie list: the cookies of the default cookie manager, a cookie's details on
 * click.
 */
public class ABTestCookiesFragment extends ListFragment {

/**
 * Caches the two row TextViews so recycled rows skip findViewById.
 */
static class ViewHolder
{

    TextView tvName;
    TextView tvValue;

    ViewHolder()
    {
    }
}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new CookiesAdapter(getActivity(), ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()));
        getListView().setOnItemClickListener(new CookiesOnItemClickListener(this));
    }

    static HttpCookie _access$100(ABTestCookiesFragment fragment, int position) {
        return (HttpCookie) fragment.getListAdapter().getItem(position);
    }

    static void _access$200(ABTestCookiesFragment fragment, HttpCookie cookie) {
        ThemedAlertDialog alert = new ThemedAlertDialog(fragment.getActivity());
        alert.setTitle(cookie.getName());
        alert.setMessage("Value: " + cookie.getValue() + "\nDomain: " + cookie.getDomain() + "\nPath: " + cookie.getPath()
                + "\nMax age: " + cookie.getMaxAge() + "\nSecure: " + cookie.getSecure());
        alert.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestCookiesFragment$1(fragment, alert));
        alert.show();
    }
}

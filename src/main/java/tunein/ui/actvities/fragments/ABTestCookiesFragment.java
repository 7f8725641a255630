/*
 * Lists every cookie in the default cookie handler's store by name and value, and opens a dialog
 * with a cookie's full details when its row is clicked. The adapter is filled once when the
 * hosting activity is created. A click reaches the fragment through a weakly held listener, which
 * looks the cookie up by its list position and hands it to showCookie; that dialog's OK button
 * closes it again.
 */
package tunein.ui.actvities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;

/**
 * The developer cookie list: the cookies of the default cookie manager, a cookie's details on
 * click.
 */
public class ABTestCookiesFragment extends ListFragment {

/**
 * Caches a row's name and value views in the row's tag, so a recycled row is refilled without
 * looking its views up again.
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
        // The default handler is read as a CookieManager so its store can be listed; the list goes
        // to the adapter once, and nothing in this file sets a new adapter afterwards.
        setListAdapter(new CookiesAdapter(getActivity(), ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()));
        // The listener holds the fragment only weakly, so it never keeps a destroyed fragment
        // alive.
        getListView().setOnItemClickListener(new CookiesOnItemClickListener(this));
    }

    /**
     * The position is the adapter index, the same index getView drew the row from, so this returns
     * the very cookie that row shows.
     */
    static HttpCookie getCookie(ABTestCookiesFragment fragment, int position) {
        return (HttpCookie) fragment.getListAdapter().getItem(position);
    }

    static void showCookie(ABTestCookiesFragment fragment, HttpCookie cookie) {
        ThemedAlertDialog alert = new ThemedAlertDialog(fragment.getActivity());
        alert.setTitle(cookie.getName());
        // Max age is the HttpCookie value in seconds, and it is -1 when the cookie has no expiry
        // of its own and lasts for the session.
        alert.setMessage("Value: " + cookie.getValue() + "\nDomain: " + cookie.getDomain() + "\nPath: " + cookie.getPath()
                + "\nMax age: " + cookie.getMaxAge() + "\nSecure: " + cookie.getSecure());
        // The listener keeps this dialog so that OK dismisses exactly this one.
        alert.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new DismissListener(fragment, alert));
        alert.show();
    }

    static class DismissListener implements DialogInterface.OnClickListener {

        final ABTestCookiesFragment fragment;

        final ThemedAlertDialog alert;

        public void onClick(DialogInterface dialog, int which) {
            alert.dismiss();
        }

        DismissListener(ABTestCookiesFragment fragment, ThemedAlertDialog alert) {
            this.fragment = fragment;
            this.alert = alert;
        }
    }

    static class CookiesAdapter extends ArrayAdapter<HttpCookie>
    {
        public CookiesAdapter(Context context, List<HttpCookie> cookies)
        {
            // Resource 0 is never used for inflating, because getView below inflates the row
            // layout itself.
            super(context, 0, cookies);
        }

        public View getView(int position, View view, ViewGroup parent)
        {
            HttpCookie cookie = getItem(position);
            ABTestCookiesFragment.ViewHolder holder;
            View row;
            // A null view means there is no row to recycle, so a new one is inflated and its
            // holder stored as its tag; otherwise the tag stored back then is read.
            if (view == null)
            {
                holder = new ABTestCookiesFragment.ViewHolder();
                row = LayoutInflater.from(getContext()).inflate(R.layout.abtest_cookie_item, parent, false);
                holder.tvName = row.findViewById(R.id.abtest_cookie_name);
                holder.tvValue = row.findViewById(R.id.abtest_item_value);
                row.setTag(holder);
            } else
            {
                holder = (ABTestCookiesFragment.ViewHolder)view.getTag();
                row = view;
            }
            holder.tvName.setText(cookie.getName());
            holder.tvValue.setText(cookie.getValue());
            return row;
        }
    }

    static class CookiesOnItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
    {

        /**
         * Weak, so the list view's listener doesn't hold the fragment; once the fragment is
         * collected, clicks are ignored.
         */
        private WeakReference<ABTestCookiesFragment> mFragmentRef;

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ABTestCookiesFragment fragment = mFragmentRef.get();
            if (fragment == null)
            {
                return;
            } else
            {
                // show the cookie at the clicked position
                ABTestCookiesFragment.showCookie(fragment, ABTestCookiesFragment.getCookie(fragment, position));
                return;
            }
        }

        public CookiesOnItemClickListener(ABTestCookiesFragment fragment)
        {
            mFragmentRef = null;
            mFragmentRef = new WeakReference<>(fragment);
        }
    }
}

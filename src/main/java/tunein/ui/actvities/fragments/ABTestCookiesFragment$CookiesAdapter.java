package tunein.ui.actvities.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.net.HttpCookie;
import java.util.List;

/**
 * Lists cookies by name and value. The layout resource given to super is 0 because getView
 * inflates its own rows.
 */
class CookiesAdapter extends ArrayAdapter<HttpCookie>
{
    public CookiesAdapter(Context context, List<HttpCookie> list)
    {
        super(context, 0, list);
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        HttpCookie httpcookie = (HttpCookie)getItem(i);
        ABTestCookiesFragment.ViewHolder viewholder;
        View view1;
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // stored as the tag, which the else branch relies on.
        if (view == null)
        {
            viewholder = new ABTestCookiesFragment.ViewHolder();
            view1 = LayoutInflater.from(getContext()).inflate(0x7f030054, viewgroup, false);
            viewholder.tvName = (TextView)view1.findViewById(0x7f120192);
            viewholder.tvValue = (TextView)view1.findViewById(0x7f120193);
            view1.setTag(viewholder);
        } else
        {
            viewholder = (ABTestCookiesFragment.ViewHolder)view.getTag();
            view1 = view;
        }
        viewholder.tvName.setText(httpcookie.getName());
        viewholder.tvValue.setText(httpcookie.getValue());
        return view1;
    }
}

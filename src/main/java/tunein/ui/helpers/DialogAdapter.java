/*
 * Feeds DialogItem rows to a list. The count, each item and its enabled state come from the list,
 * and each row's id is its position.
 */
package tunein.ui.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tunein.library.R;

/**
 * The rows of a settings dialog; each row keeps its own view.
 */
public class DialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DialogItem> mItems;

    public DialogAdapter(Context context, List<DialogItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return mItems.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogItem item = mItems.get(position);
        // A layout is inflated only while the row has no description view, which is before its
        // first getView. After that, DialogItem returns its kept view and ignores the null
        // template. convertView is never reused, so a row's view never shows another row.
        View template = item.getDescriptionView() == null ? LayoutInflater.from(mContext).inflate(R.layout.dialog_item, parent, false) : null;
        return item.getView(template);
    }
}

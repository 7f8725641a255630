/*
 * Adapts a list of Item rows for a list view. Each row supplies its own view, view type and
 * enabled state, and the adapter passes each lookup by position to the list it was given. It keeps
 * that list without copying it.
 */
package tunein.library.opml;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of one catalog level: headers and the items grouped under them, each row drawing
 * itself.
 */
public class GroupAdapter extends BaseAdapter {
    /** Row kinds, one per row layout. */
    static final int TYPE_ITEM = 0;
    static final int TYPE_TEXT = 1;
    static final int TYPE_ERROR = 2;
    static final int TYPE_HEADER = 3;
    static final int TYPE_SONG = 4;

    public interface Item {
        View getView(Context context, View convertView, ViewGroup parent);

        boolean isEnabled();

        int getViewType();
    }

    private final Context mContext;
    private final List<Item> mItems;

    public GroupAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This count must match the TYPE_ constants, 0 to 4, because getItemViewType returns each
        // item's own type and the list view needs every type to be below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list view call isEnabled for each row, so rows such as headers can turn
        // off selection.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mItems.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mItems.get(position).getView(mContext, convertView, parent);
    }
}

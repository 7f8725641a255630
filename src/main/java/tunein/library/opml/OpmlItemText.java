/*
 * Draws a text row that the adapter gets as a fixed view type and layout. Subclasses such as
 * OpmlItemSong pass their own type and layout to the package-private constructor.
 */
package tunein.library.opml;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tunein.library.R;
import tunein.player.TuneInGuideCategory;

/**
 * A line of text in the catalog that leads nowhere.
 */
public class OpmlItemText extends OpmlItem {
    private final int mViewType;
    private final int mLayout;

    public OpmlItemText(String text) {
        this(GroupAdapter.TYPE_TEXT, R.layout.opml_item_text, text);
    }

    /**
     * The category is Unknown and the last two base arguments are null for every text row.
     */
    OpmlItemText(int viewType, int layout, String text) {
        super(TuneInGuideCategory.Unknown, text, null, null);
        mViewType = viewType;
        mLayout = layout;
    }

    /**
     * Returns false for every text row, including OpmlItemSong, which does not override it.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        // The cast needs mLayout's root to be a TextView; OpmlItemSong overrides getView because
        // its layout holds a title and buttons.
        TextView view = (TextView) inflate(context, convertView, parent, mLayout);
        view.setText(getName());
        return view;
    }
}

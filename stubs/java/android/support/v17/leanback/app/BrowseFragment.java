// Stand-in for the leanback library's BrowseFragment: a title bar with a search button above
// rows of cards, each under its header.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BrowseFragment extends Fragment {
    public static final int HEADERS_ENABLED = 1;
    private ObjectAdapter mAdapter;
    private OnItemViewClickedListener mListener;
    private View.OnClickListener mSearchListener;
    private String mTitle;
    private Drawable mBadge;
    private int mBrandColor;
    private int mSearchColor;
    private RowsView mRows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(mBrandColor);
        ImageView badge = new ImageView(getActivity());
        badge.setImageDrawable(mBadge);
        bar.addView(badge);
        TextView title = new TextView(getActivity());
        title.setText(mTitle);
        // The title reads light on the brand colour, clear of the badge.
        title.setTextColor(Color.WHITE);
        title.setPadding(16, 0, 16, 0);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(title);
        Button search = new Button(getActivity());
        search.setId(android.R.id.button1);
        search.setText(android.R.string.search_go);
        search.setBackgroundColor(mSearchColor);
        search.setOnClickListener(mSearchListener);
        bar.addView(search);
        root.addView(bar);
        mRows = new RowsView(getActivity());
        mRows.mListener = mListener;
        mRows.setAdapter(mAdapter, 0);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(mRows);
        root.addView(scroll);
        return root;
    }

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        if (mRows != null) {
            mRows.setAdapter(adapter, 0);
        }
    }

    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mListener = listener;
        if (mRows != null) {
            mRows.mListener = listener;
        }
    }

    public void setOnSearchClickedListener(View.OnClickListener listener) {
        mSearchListener = listener;
    }

    /**
     * Title, badge, colours and search listener take effect here only when onCreateView builds the
     * bar, while leanback also updates a title bar already on screen.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setBadgeDrawable(Drawable drawable) {
        mBadge = drawable;
    }

    public void setBrandColor(int color) {
        mBrandColor = color;
    }

    public void setSearchAffordanceColor(int color) {
        mSearchColor = color;
    }

    /**
     * Does nothing in this stub, and every row still shows its header as a line of text; leanback
     * shows, hides or disables a headers column by this state.
     */
    public void setHeadersState(int headersState) {
    }

    /**
     * Ignored in this stub; in leanback it sets whether the back key moves focus from the rows
     * back to the headers.
     */
    public void setHeadersTransitionOnBackEnabled(boolean enabled) {
    }
}

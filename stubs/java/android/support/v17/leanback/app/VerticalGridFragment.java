// Stand-in for the leanback library's VerticalGridFragment: a title above a grid of cards.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class VerticalGridFragment extends Fragment {
    private VerticalGridPresenter mPresenter;
    private ObjectAdapter mAdapter;
    private String mTitle;
    private OnItemViewClickedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(mTitle);
        root.addView(title);
        RowsView grid = new RowsView(getActivity());
        grid.mListener = mListener;
        grid.setAdapter(mAdapter, mPresenter == null ? 1 : mPresenter.getNumberOfColumns());
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(grid);
        root.addView(scroll);
        return root;
    }

    public void setGridPresenter(VerticalGridPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only stored in this stub, so an adapter set after the view is built is not shown, while
     * leanback swaps it into the visible grid.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mListener = listener;
    }
}

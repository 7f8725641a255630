// Stand-in for the leanback library's row and grid views: draws the rows of an adapter as lines
// of cards and redraws them whenever an adapter changes.
package android.support.v17.leanback.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowsView extends LinearLayout implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            redraw();
        }
    };
    private ObjectAdapter mAdapter;
    private int mColumns;
    OnItemViewClickedListener mListener;

    RowsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Rows of ListRow items; with columns > 0 the adapter's items are cards in a grid instead. */
    void setAdapter(ObjectAdapter adapter, int columns) {
        mAdapter = adapter;
        mColumns = columns;
        run();
    }

    @Override
    public void run() {
        mHandler.removeCallbacks(mRedraw);
        mHandler.post(mRedraw);
    }

    private void redraw() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        mAdapter.registerObserver(this);
        if (mColumns > 0) {
            LinearLayout line = null;
            for (int i = 0; i < mAdapter.size(); i++) {
                if (i % mColumns == 0) {
                    line = new LinearLayout(getContext());
                    addView(line);
                }
                line.addView(card(mAdapter.getPresenter(), mAdapter.get(i), null));
            }
            return;
        }
        for (int i = 0; i < mAdapter.size(); i++) {
            // Every row must be a ListRow drawn as plain cards, and each change rebuilds all rows;
            // leanback picks a presenter for each row and updates only what changed.
            ListRow row = (ListRow) mAdapter.get(i);
            TextView header = new TextView(getContext());
            header.setText(row.getHeaderItem() == null ? null : row.getHeaderItem().getName());
            addView(header);
            ObjectAdapter cards = row.getAdapter();
            cards.registerObserver(this);
            LinearLayout line = new LinearLayout(getContext());
            for (int j = 0; j < cards.size(); j++) {
                line.addView(card(cards.getPresenter(), cards.get(j), row));
            }
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.addView(line);
            addView(scroll);
        }
    }

    private View card(Presenter presenter, final Object item, final Row row) {
        final Presenter.ViewHolder holder = presenter.onCreateViewHolder(this);
        presenter.onBindViewHolder(holder, item);
        holder.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Passes null as the row view holder, where leanback passes the clicked row's
                    // own view holder.
                    mListener.onItemClicked(holder, item, null, row);
                }
            }
        });
        return holder.view;
    }
}

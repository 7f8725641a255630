package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import tunein.base.network.util.VolleyImageLoaderImageView;

/**
 * A list that reloads when pulled down past its top (a progress row shows until
 * onRefreshComplete) and can drop its rows' logos while it is out of sight.
 */
public class ListViewEx extends ListView {
    private ListViewExRefreshListener mRefreshListener;
    private ProgressBar mRefreshProgress;
    /** This touch has started its reload. */
    private boolean mPulled;

    public ListViewEx(Context context) {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void updateRefreshProgress(ListViewEx listView, boolean show) {
        listView.showRefreshProgress(show);
    }

    public void setRefreshListener(ListViewExRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Hides the progress row of a pull-down reload. */
    public void onRefreshComplete() {
        post(new RefreshProgressRunnable(this, false));
    }

    private void showRefreshProgress(boolean show) {
        if (show && mRefreshProgress == null) {
            mRefreshProgress = new ProgressBar(getContext());
            addHeaderView(mRefreshProgress, null, false);
        } else if (!show && mRefreshProgress != null) {
            removeHeaderView(mRefreshProgress);
            mRefreshProgress = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPulled = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /** A pull past the top by a person (not a fling) starts one reload. */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && mRefreshListener != null && mRefreshProgress == null && !mPulled) {
            mPulled = true;
            post(new RefreshProgressRunnable(this, true));
            mRefreshListener.onRefresh(this);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /** Drops the logos of the rows on screen; they come back when the rows are bound again. */
    public void removeLogos() {
        for (int i = 0; i < getChildCount(); i++) {
            View logo = getChildAt(i).findViewById(R.id.opml_item_logo);
            if (logo instanceof VolleyImageLoaderImageView) {
                ((VolleyImageLoaderImageView) logo).clearImageUrl();
                ((VolleyImageLoaderImageView) logo).setImageDrawable(null);
            }
        }
    }

    /** The logos go while the window is hidden and are bound again when it shows. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            invalidateViews();
        } else {
            post(new RemoveLogosRunnable(this));
        }
    }

    /**
     * Carries the list and flag until the runnable executes.
     */
    static class RefreshProgressRunnable implements Runnable {
        final ListViewEx listView;
        final boolean show;

        RefreshProgressRunnable(ListViewEx listView, boolean show) {
            this.listView = listView;
            this.show = show;
        }

        /**
         * The flag is the one captured at construction.
         */
        public void run() {
            ListViewEx.updateRefreshProgress(listView, show);
        }
    }

    /**
     * Runnable that defers removeLogos on the captured list until it is run.
     */
    static class RemoveLogosRunnable implements Runnable {
        final ListViewEx listView;

        RemoveLogosRunnable(ListViewEx listView) {
            this.listView = listView;
        }

        public void run() {
            listView.removeLogos();
        }
    }
}

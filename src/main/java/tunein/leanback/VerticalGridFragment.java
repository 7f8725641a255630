/*
 * Shows one OPML list as a four-column grid of cards. onCreate reads the URL and title from the
 * hosting activity's intent and starts GridOpmlController, which loads that URL. When the browse
 * completes, onDataLoaded runs on the UI thread and appends the items, minus header rows, to the
 * adapter already attached to the grid. Clicks go to ItemClickListener; a browse error leaves the
 * grid empty.
 */
package tunein.leanback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.VerticalGridPresenter;

import java.util.List;

import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemHeader;

/**
 * Vertical grid view for TuneIn content.
 */
public class VerticalGridFragment extends android.support.v17.leanback.app.VerticalGridFragment {
    private ArrayObjectAdapter mAdapter;
    private GridOpmlController mController;

    private class GridOpmlController implements BrowserEventListener {
        public void browse(String url) {
            OpmlCatalog catalog = new OpmlCatalog(getActivity(), "", url);
            catalog.setListener(this);
            catalog.reset();
        }

        @Override
        public void onBrowseCompleted(OpmlCatalog catalog, final List<GroupAdapter.Item> items, String title, int parentId, int selectedLine, boolean selectedIndirect, boolean autoselect) {

            // A detached fragment has no activity, so a late result is dropped rather than posted.
            android.app.Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataLoaded(items);
                }
            });
        }

        @Override
        public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {
            // Do nothing.
        }

        @Override
        public void onBrowseError(OpmlCatalog catalog, int error, int errorId) {
            // Do nothing.
        }

        @Override
        public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item) {
            // Do nothing.
            return false;
        }
    }

    /**
     * Appends to the existing adapter, so each completed browse adds its items after those already
     * shown.
     */
    private void onDataLoaded(List<GroupAdapter.Item> items) {
        // Load items into adapter
        for (GroupAdapter.Item item : items) {
            if (!(item instanceof OpmlItemHeader)) {
                mAdapter.add(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(4);
        setGridPresenter(gridPresenter);

        mAdapter = new ArrayObjectAdapter(new CardPresenter());

        // Without a "key_url" extra, no browse starts and the grid stays empty with no title set.
        Intent intent = getActivity().getIntent();
        if (null != intent && intent.hasExtra("key_url")) {
            mController = new GridOpmlController();
            mController.browse(intent.getStringExtra("key_url"));
            setTitle(intent.getStringExtra("key_title"));
        }

        setAdapter(mAdapter);
        setOnItemViewClickedListener(new ItemClickListener());
    }
}

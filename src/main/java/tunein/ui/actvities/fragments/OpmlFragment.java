/*
 * Shows a browsable catalog as a stack of list pages in a flipper, one page per level. The
 * catalog's callbacks onBrowseStarted and onBrowseCompleted set mLevel from the parent level, and
 * completion posts a ShowLevelRunnable to the UI thread. That runnable reuses or inflates the
 * flipper page for the level, fills its list and flips to it. A tap on an item asks the catalog to
 * browse it, a pull on a list asks it to refresh, and items offered through onBrowseItem go to the
 * host listener chosen in onAttach. The runnable reads the fragment's view and flipper only when
 * it runs, so a view destroyed in between leaves it with nothing to do.
 */
package tunein.ui.actvities.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import tunein.library.R;
import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.Opml;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemError;
import tunein.ui.helpers.UIUtils;

import utility.ListViewEx;
import utility.ListViewExRefreshListener;
import utility.ViewFlipperEx;

/**
 * The OPML catalog from its root: one flipper page per level, a picked folder opens the next
 * level, a pull on a list reloads it, and a second tap on the tab goes back to the root. A host
 * that is an OpmlFragmentsListener or BrowserEventListener may take the items picked.
 */
public class OpmlFragment extends BaseFragment implements BrowserEventListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; a null value tells a queued
     * ShowLevelRunnable there is no view to fill.
     */
    View fragmentView;
    private ViewFlipperEx mFlipper;
    OpmlCatalog mCatalog;
    private OpmlFragmentsListener mListener;
    /** The level being shown or loaded, 1 at the root. */
    private int mLevel;

    /**
     * These static helpers give the nested classes access to the fragment's private members.
     */
    static Context getContextForInflater(OpmlFragment fragment, Activity activity) {
        return fragment.getInflaterContext(activity);
    }

    static ViewFlipperEx getFlipper(OpmlFragment fragment) {
        return fragment.mFlipper;
    }

    /**
     * The items are not used; only the list view is passed on.
     */
    static void notifyListShown(OpmlFragment fragment, ListViewEx listView, List items) {
        fragment.onListShown(listView);
    }

    static boolean isFragmentResumed(OpmlFragment fragment) {
        return fragment.isResumed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An OpmlFragmentsListener is kept as it is, while a host that is only a
        // BrowserEventListener is wrapped, so both kinds go through one interface. Any other host
        // leaves mListener null, and onBrowseItem then returns false.
        if (context instanceof OpmlFragmentsListener) {
            mListener = (OpmlFragmentsListener) context;
        } else if (context instanceof BrowserEventListener) {
            mListener = new BrowserEventListenerWrapper((BrowserEventListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_opml, container, false);
        mFlipper = fragmentView.findViewById(R.id.opml_flipper);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new catalog is made each time the activity is created. The fragment registers as its
        // listener before reset, so callbacks for the root reach it.
        mCatalog = createCatalog();
        mCatalog.setListener(this);
        mCatalog.reset();
    }

    /** The catalog shown from its root: the service's browse root. */
    OpmlCatalog createCatalog() {
        return new OpmlCatalog(getActivity(), "", Opml.getBrowseRootUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentView = null;
        mFlipper = null;
    }

    @Override
    public void onDoubleActivation() {
        // mCatalog is null before onActivityCreated, so a second tap on the tab that early does
        // nothing.
        if (mCatalog != null) {
            mCatalog.reset();
        }
    }

    @Override
    public boolean isNestedState() {
        // mLevel starts at 0, so before the first browse callback the fragment also reports no
        // nested state.
        return mLevel > 1;
    }

    /** A detached fragment still fills its view, through the view's own context. */
    private Context getInflaterContext(Activity activity) {
        // run checks the fragment's view before calling this, so the fallback always has a view to
        // take its context from.
        return activity != null ? activity : fragmentView.getContext();
    }

    /**
     * Only newly inflated pages get the click listener; a reused page keeps the one it already has
     * and receives just a new adapter.
     */
    void initListView(ListViewEx listView, List items, boolean fastScroll) {
        listView.setOnItemClickListener(this);
        initListAdapter(listView, items, fastScroll);
    }

    void initListAdapter(ListViewEx listView, List items, boolean fastScroll) {
        listView.setAdapter(new GroupAdapter(listView.getContext(), items));
        listView.setFastScrollEnabled(fastScroll);
    }

    /** A shown list reloads its level when pulled; a reload in progress is over. */
    private void onListShown(ListViewEx listView) {
        if (listView != null) {
            // A fresh refresh listener, bound to the current catalog, is set each time a level is
            // shown.
            listView.setRefreshListener(new CatalogRefreshListener(this, mCatalog));
            // Ends any pull-to-refresh state the list shows, now that items for it have been
            // shown.
            listView.onRefreshComplete();
        }
    }

    /** The items of the level go on its page; nothing is shown once the fragment has left. */
    private void show(List<GroupAdapter.Item> items) {
        Activity activity = getActivity();
        if (activity != null) {
            // mLevel is read here, not when the runnable runs, so a later browse callback cannot
            // move these items onto another page.
            activity.runOnUiThread(new ShowLevelRunnable(this, items, mLevel));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof OpmlItem) {
            // Entries that are not OpmlItem are ignored.
            mCatalog.browse((OpmlItem) item);
        }
    }

    @Override
    public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {
        // parentId is the parent's level, so browsing from the root (parent 0) shows level 1, the
        // flipper's first page.
        mLevel = parentId + 1;
    }

    @Override
    public void onBrowseCompleted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine,
            boolean selectedIndirect, boolean autoselect) {
        mLevel = parentId + 1;
        show(items);
    }

    @Override
    public void onBrowseError(OpmlCatalog catalog, int error, int errorId) {
        // getString needs the fragment attached; when it is not, the error is dropped. Otherwise
        // the current level's list is replaced by a single error item.
        if (isAdded()) {
            List<GroupAdapter.Item> items = new ArrayList<>();
            items.add(new OpmlItemError(getString(errorId)));
            show(items);
        }
    }

    @Override
    public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item) {
        return mListener != null && mListener.onBrowseItem(catalog, item);
    }

    static class ShowLevelRunnable
        implements Runnable
    {
        final OpmlFragment fragment;
        /**
         * One-based level; the flipper page index is this value minus one.
         */
        final int catalogLevelNoOffset;
        final List items;

        ShowLevelRunnable(OpmlFragment fragment, List items, int catalogLevelNoOffset)
        {
            this.fragment = fragment;
            this.items = items;
            this.catalogLevelNoOffset = catalogLevelNoOffset;
        }

        private void applyThemeToList(FragmentActivity activity, ListViewEx listView)
        {
            UIUtils.themeListView(activity, listView, false);
        }

        private ListViewEx setupRightContentList(FragmentActivity activity, LayoutInflater inflater)
        {
            // The page count before any pages are added; below it decides whether the flip
            // animates.
            int childCount = OpmlFragment.getFlipper(this.fragment).getChildCount();
            ListViewEx listView = null;
            // A page for this level exists when the flipper already has at least
            // catalogLevelNoOffset children, and its list, if found, is reused.
            if ((OpmlFragment.getFlipper(this.fragment).getChildCount() >= this.catalogLevelNoOffset) && (childCount >= this.catalogLevelNoOffset)) {
                listView = OpmlFragment.getFlipper(this.fragment).getChildAt(this.catalogLevelNoOffset - 1).findViewById(R.id.listResults);
            }
            if (listView == null) {
                // Inflate new levels until the flipper reaches this catalog level and a list exists
                for (int level = childCount; (level < this.catalogLevelNoOffset) || (listView == null); level++)
                {
                    ViewGroup group = (ViewGroup)inflater.inflate(R.layout.opml_list_page, null);
                    listView = group.findViewById(R.id.listResults);
                    this.fragment.initListView(listView, this.items, false);
                    OpmlFragment.getFlipper(this.fragment).addView(group);
                }
            } else {
                this.fragment.initListAdapter(listView, this.items, false);
            }
            applyThemeToList(activity, listView);
            ViewFlipperEx flipper = OpmlFragment.getFlipper(this.fragment);
            boolean animate = false;
            // The very first page appears without animation, and a flip while the fragment is not
            // resumed is not animated either.
            if (childCount > 0) {
                animate = OpmlFragment.isFragmentResumed(this.fragment);
            }
            // Shows page index level minus one, so level 1 is child 0.
            UIUtils.showScreen(activity, flipper, animate, this.catalogLevelNoOffset - 1);
            return listView;
        }

        public void run()
        {
            View fragmentView = this.fragment.fragmentView;
            FragmentActivity activity = this.fragment.getActivity();
            if (fragmentView != null)
            {
                ListViewEx listView = null;
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                LayoutInflater inflater = (LayoutInflater)OpmlFragment.getContextForInflater(this.fragment, activity).getSystemService("layout_inflater");
                // Without a flipper listView stays null, and onListShown then skips the refresh
                // setup.
                if (OpmlFragment.getFlipper(this.fragment) != null) {
                    listView = setupRightContentList(activity, inflater);
                }
                OpmlFragment.notifyListShown(this.fragment, listView, this.items);
            }
        }
    }

    static class CatalogRefreshListener
        implements ListViewExRefreshListener
    {
        final OpmlFragment fragment;
        final OpmlCatalog catalog;

        CatalogRefreshListener(OpmlFragment fragment, OpmlCatalog catalog)
        {
            this.fragment = fragment;
            this.catalog = catalog;
        }

        public void onRefresh(ListViewEx listView)
        {
            // A pull asks the catalog to reload; the refresh state is ended in onListShown the
            // next time a level is shown.
            this.catalog.refresh();
        }
    }

    static final class BrowserEventListenerWrapper
        implements OpmlFragmentsListener
    {
        final BrowserEventListener listener;

        BrowserEventListenerWrapper(BrowserEventListener listener)
        {
            this.listener = listener;
        }

        public OpmlCatalog.Snapshot getCatalogSnapshot(String url)
        {
            // Offers no snapshot for any url.
            return null;
        }

        public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item)
        {
            return this.listener.onBrowseItem(catalog, item);
        }
    }
}

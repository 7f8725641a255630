package tunein.ui.actvities.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import utility.ListViewEx;
import utility.ViewFlipperEx;

/**
 * The OPML catalog from its root: one flipper page per level, a picked folder opens the next
 * level, a pull on a list reloads it, and a second tap on the tab goes back to the root. A host
 * that is an OpmlFragmentsListener or BrowserEventListener may take the items picked.
 */
public class OpmlFragment extends BaseFragment implements BrowserEventListener, AdapterView.OnItemClickListener {
    View fragmentView;
    private ViewFlipperEx mFlipper;
    OpmlCatalog mCatalog;
    private OpmlFragmentsListener mListener;
    /** The level being shown or loaded, 1 at the root. */
    private int mLevel;

    static Context _access$000(OpmlFragment fragment, Activity activity) {
        return fragment.getInflaterContext(activity);
    }

    static ViewFlipperEx _access$100(OpmlFragment fragment) {
        return fragment.mFlipper;
    }

    static void _access$200(OpmlFragment fragment, ListViewEx listView, List items) {
        fragment.onListShown(listView);
    }

    static boolean _access$300(OpmlFragment fragment) {
        return fragment.isResumed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OpmlFragmentsListener) {
            mListener = (OpmlFragmentsListener) context;
        } else if (context instanceof BrowserEventListener) {
            mListener = new OpmlFragment$3((BrowserEventListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_opml, container, false);
        mFlipper = (ViewFlipperEx) fragmentView.findViewById(R.id.opml_flipper);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        if (mCatalog != null) {
            mCatalog.reset();
        }
    }

    @Override
    public boolean isNestedState() {
        return mLevel > 1;
    }

    /** A detached fragment still fills its view, through the view's own context. */
    private Context getInflaterContext(Activity activity) {
        return activity != null ? activity : fragmentView.getContext();
    }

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
            listView.setRefreshListener(new OpmlFragment$2(this, mCatalog));
            listView.onRefreshComplete();
        }
    }

    /** The items of the level go on its page; nothing is shown once the fragment has left. */
    private void show(List<GroupAdapter.Item> items) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new OpmlFragment$1(this, items, mLevel));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof OpmlItem) {
            mCatalog.browse((OpmlItem) item);
        }
    }

    @Override
    public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {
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
}

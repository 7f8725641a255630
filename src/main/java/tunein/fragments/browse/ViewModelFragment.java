package tunein.fragments.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tunein.adapters.browse.ViewModelAdapter;
import tunein.base.network.request.BaseRequest;
import tunein.fragments.home.HomeFragment;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.loaders.ViewModelLoader;
import tunein.log.LogHelper;
import tunein.model.common.HeaderInfo;
import tunein.model.common.PageItemInfo;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelUrlGenerator;
import tunein.model.viewmodels.action.BaseViewModelAction;
import tunein.model.viewmodels.cell.ExpandableTextCell;
import tunein.model.viewmodels.cell.StatusCell;
import tunein.network.requestfactory.ViewModelRequestFactory;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;
import tunein.offline.OfflineTopic;
import tunein.ui.actvities.ViewModelActivity;
import tunein.ui.actvities.fragments.BaseFragment;

/**
 * A view-model screen: the browse tab (the home's view models) or the browse, list or profile
 * screen of its IntentFactory.KEY_URL argument. The next page loads when the list is scrolled to
 * its end.
 */
public class ViewModelFragment extends BaseFragment implements IViewModelClickListener,
        LoaderManager.LoaderCallbacks<IViewModelCollection>, OfflineDownloadManager.IDownloadStatusListener {
    private static final String LOG_TAG = LogHelper.getTag(ViewModelFragment.class);
    private static final int LOADER_ID = 1;

    protected RecyclerView mRecyclerView;
    private View mProgressView;
    private View mEmptyView;
    private final List<IViewModel> mItems = new ArrayList<>();
    private ViewModelAdapter mAdapter;
    private PageItemInfo mPaging;
    private boolean mIsLoading;
    private boolean mRefreshOnResume;

    /**
     * Loads the next page once the last row shows.
     */
    static class PagingScrollListener extends RecyclerView.OnScrollListener {
        final ViewModelFragment fragment;

        PagingScrollListener(ViewModelFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                fragment.loadNextPage();
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_view_model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mProgressView = view.findViewById(R.id.view_model_progress);
        mEmptyView = view.findViewById(R.id.view_model_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.view_model_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ViewModelAdapter(mItems);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new PagingScrollListener(this));
        OfflineDownloadManager.getInstance().addDownloadStatusListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (canLoad()) {
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshOnResume) {
            mRefreshOnResume = false;
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        OfflineDownloadManager.getInstance().removeDownloadStatusListener(this);
        super.onDestroyView();
    }

    /**
     * A download started, ended, failed or was cancelled: the rows are drawn again, so download
     * buttons show its state.
     */
    @Override
    public void onDownloadStateChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadTopicComplete(OfflineTopic topic, OfflineProgram program) {
    }

    @Override
    public void onDownloadTopicFailed(OfflineTopic topic, OfflineProgram program) {
    }

    /**
     * Whether there is anything to load yet.
     */
    protected boolean canLoad() {
        return true;
    }

    protected void reload() {
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    /**
     * The view models of the URL argument; without one, the home's.
     */
    protected BaseRequest<IViewModelCollection> createRequest() {
        Bundle arguments = getArguments();
        String url = (arguments == null) ? null : arguments.getString(IntentFactory.KEY_URL);
        if (url == null) {
            url = new ViewModelUrlGenerator("Browse", "home", null, null).constructUrlFromDestinationInfo().toString();
        }
        return new ViewModelRequestFactory().buildViewModelRequest(url);
    }

    void loadNextPage() {
        if (!mIsLoading && mPaging != null && mPaging.getNextUrl() != null) {
            mIsLoading = true;
            Loader<IViewModelCollection> loader = getLoaderManager().getLoader(LOADER_ID);
            ((ViewModelLoader) loader).loadNextPage(mPaging.getNextUrl());
        }
    }

    @Override
    public Loader<IViewModelCollection> onCreateLoader(int id, Bundle args) {
        mIsLoading = true;
        return new ViewModelLoader(getActivity(), createRequest());
    }

    @Override
    public void onLoadFinished(Loader<IViewModelCollection> loader, IViewModelCollection collection) {
        if (!collection.isLoaded()) {
            mProgressView.setVisibility(View.VISIBLE);
            return;
        }
        mIsLoading = false;
        mProgressView.setVisibility(View.GONE);
        mPaging = collection.getPaging();
        mItems.clear();
        mItems.addAll(collection.getViewModels());
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        HeaderInfo header = collection.getHeader();
        if (header != null && header.getTitle() != null && getActivity() instanceof ViewModelActivity) {
            getActivity().setTitle(header.getTitle());
        }
    }

    @Override
    public void onLoaderReset(Loader<IViewModelCollection> loader) {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Back to the top; the home tab also reloads when the configuration lets the user refresh it.
     */
    @Override
    public void onDoubleActivation() {
        mRecyclerView.scrollToPosition(0);
        if (getArguments() == null && HomeFragment.isRefreshEnabled()) {
            reload();
        }
    }

    /**
     * An action of the item ran: the rows are drawn again, so its buttons show their new state.
     */
    @Override
    public void onItemClick(String title) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * A screen opened for a result (sign-in, profile edit) that changed something: the view
     * models are loaded again when this screen shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            maybeRefresh(null);
        }
    }

    /**
     * Reloads now, or when the screen shows again if another screen is opening over it.
     */
    @Override
    public void maybeRefresh(String guideId) {
        if (isResumed()) {
            reload();
        } else {
            mRefreshOnResume = true;
        }
    }

    /**
     * The cells of that reference id change; all rows are drawn again, since the button that ran
     * the action may sit in another row and now shows its other state.
     */
    @Override
    public void onExpandCollapseItemClick(String guideId, String referenceId, boolean expand) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof StatusCell && referenceId.equals(((ViewModel) mItems.get(i)).getReferenceId())) {
                ((StatusCell) mItems.get(i)).setExpanderContentExpanded(expand);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGrowShrinkItemClick(String guideId, String referenceId, boolean grow) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ExpandableTextCell && referenceId.equals(((ViewModel) mItems.get(i)).getReferenceId())) {
                ((ExpandableTextCell) mItems.get(i)).setExpanded(grow);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionsMenuClick(View anchorView, String tag) {
        LogHelper.d(LOG_TAG, "onOptionsMenuClick: %s", tag);
    }

    /**
     * An options menu entry may have changed the item.
     */
    @Override
    public void onOptionsMenuItemClick(BaseViewModelAction action) {
        maybeRefresh(action.mGuideId);
    }
}

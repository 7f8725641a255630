/*
 * Shows a search field above a results list inherited from ViewModelFragment. QueryTextListener
 * copies every text change into mQuery, and a submit sets mSubmitted, drops focus from the field
 * and calls reload(). canLoad stays false until there is a submitted query or there are search
 * attributes in the arguments. Once a query is submitted, createRequest builds a query request;
 * before that it builds an attributes request, and both carry the optional item token. The
 * package-private static accessors let the nested listeners reach the private fields.
 */
package tunein.fragments.search;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import tunein.base.network.request.BaseRequest;
import tunein.fragments.browse.ViewModelFragment;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.network.requestfactory.SearchRequestFactory;

/**
 * Search: a submitted query lists the matching view models. Opened with search attributes (a
 * search action of a screen), it lists their results at once.
 */
public class SearchFragment extends ViewModelFragment {
    private SearchView mSearchView;
    /**
     * Follows every keystroke, not only submits, so it may hold text typed after the last submit;
     * createRequest reads it only once mSubmitted is set.
     */
    private String mQuery;
    /**
     * The shown code never clears this, so after the first submit every request uses the query,
     * even on a screen opened with attributes.
     */
    private boolean mSubmitted;

    static SearchView getSearchView(SearchFragment fragment) {
        return fragment.mSearchView;
    }

    static void updateQuery(SearchFragment fragment, String query) {
        fragment.mQuery = query;
    }

    /**
     * mSubmitted must be set before reload() so that createRequest takes the query branch instead
     * of the attributes one.
     */
    static void onSearchSubmitted(SearchFragment fragment) {
        fragment.mSubmitted = true;
        fragment.mSearchView.clearFocus();
        fragment.reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setOnQueryTextListener(new QueryTextListener(this));
        // mRecyclerView is inherited and dereferenced here, so this relies on super.onCreateView
        // having set it.
        mRecyclerView.addOnScrollListener(new DragFocusClearer(this));
        return view;
    }

    @Override
    protected boolean canLoad() {
        // Example: a search screen opened without attributes does not load until the first submit,
        // while one opened with attributes can load straight away.
        return mSubmitted || getAttributes() != null;
    }

    private HashMap<String, String> getAttributes() {
        Bundle arguments = getArguments();
        // Null when there are no arguments or no KEY_ATTRIBUTES entry; the unchecked cast assumes
        // the extra was stored as a HashMap, as IntentFactory stores it.
        return (arguments == null) ? null : (HashMap<String, String>) arguments.getSerializable(IntentFactory.KEY_ATTRIBUTES);
    }

    /**
     * The submitted query; before one, the search attributes.
     */
    @Override
    protected BaseRequest<IViewModelCollection> createRequest() {
        Bundle arguments = getArguments();
        String itemToken = (arguments == null) ? null : arguments.getString(IntentFactory.KEY_ITEM_TOKEN);
        if (mSubmitted) {
            return new SearchRequestFactory().buildSearchRequest(mQuery, itemToken);
        }
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        // Reached only before a submit, so this branch needs attributes: with none,
        // getAttributes() is null, which is the case where canLoad reports false.
        for (Map.Entry<String, String> attribute : getAttributes().entrySet()) {
            params.put(attribute.getKey(), attribute.getValue());
        }
        return new SearchRequestFactory().buildSearchRequest(params, itemToken);
    }

    /**
     * Drops focus from the search field as soon as the user starts dragging the results list.
     */
    static class DragFocusClearer extends RecyclerView.OnScrollListener {
        final SearchFragment searchFragment;

        DragFocusClearer(SearchFragment searchFragment) {
            this.searchFragment = searchFragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A state of 1 is RecyclerView.SCROLL_STATE_DRAGGING, so settling or idle changes leave
            // focus alone.
            if (SearchFragment.getSearchView(searchFragment) != null && newState == 1) {
                SearchFragment.getSearchView(searchFragment).clearFocus();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    static class QueryTextListener implements SearchView.OnQueryTextListener {
        final SearchFragment searchFragment;

        QueryTextListener(SearchFragment searchFragment) {
            this.searchFragment = searchFragment;
        }

        public boolean onQueryTextChange(String newText) {
            SearchFragment.updateQuery(searchFragment, newText);
            return true;
        }

        /**
         * The query is stored before onSearchSubmitted runs, so the submit handler sees the submitted
         * text; returning true stops SearchView's default submit action.
         */
        public boolean onQueryTextSubmit(String query) {
            SearchFragment.updateQuery(searchFragment, query);
            SearchFragment.onSearchSubmitted(searchFragment);
            return true;
        }
    }
}

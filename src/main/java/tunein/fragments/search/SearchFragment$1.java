package tunein.fragments.search;

import android.support.v7.widget.RecyclerView;

/**
 * Drops focus from the search field as soon as the user starts dragging the results list.
 */
class SearchFragment$1 extends RecyclerView.OnScrollListener {
    final SearchFragment searchFragment;

    SearchFragment$1(SearchFragment searchFragment) {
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

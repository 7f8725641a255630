package tunein.fragments.search;

import android.support.v7.widget.SearchView;

class SearchFragment$2 implements SearchView.OnQueryTextListener {
    final SearchFragment searchFragment;

    SearchFragment$2(SearchFragment searchFragment) {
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

/*
 * Queries flow from SearchFragment into OpmlSearchResultProvider, which passes them to
 * SearchOpmlController; the controller opens a new OpmlCatalog for each query and keeps it as the
 * current one. When a browse completes, its items go to showResults on the UI thread, but only if
 * that catalog is still current. showResults refills mResultsAdapter. Each row built by
 * getResultsAdapter wraps that same adapter, so refilling it changes what the screen shows.
 * onCreate must build the adapter before the provider that reads it.
 */
package tunein.leanback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v17.leanback.app.SearchFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.text.TextUtils;

import java.util.List;

import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.Opml;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemHeader;
import tunein.player.TuneInGuideCategory;

/**
 * Search screen of the TV interface: each query browses the OPML search and shows the results as
 * one row of cards.
 */
public class LeanBackSearchFragment
  extends SearchFragment
{
  /**
   * Made in onCreate; until then it is null, which OpmlSearchResultProvider.search checks for.
   */
  private SearchOpmlController mController;
  private ArrayObjectAdapter mResultsAdapter;
  
  static SearchOpmlController getController(LeanBackSearchFragment fragment)
  {
    return fragment.mController;
  }
  
  static ObjectAdapter getResultCardsAdapter(LeanBackSearchFragment fragment)
  {
    return fragment.mResultsAdapter;
  }
  
  // The results of the last completed search replace the ones shown, less headers
  static void showResults(LeanBackSearchFragment fragment, List<GroupAdapter.Item> items)
  {
    // Clears every card before adding the new ones. With 3 old cards and new items of one header
    // plus 2 stations, 2 cards remain.
    fragment.mResultsAdapter.removeItems(0, fragment.mResultsAdapter.size());
    for (GroupAdapter.Item item : items) {
      if (((item instanceof OpmlItem)) && (!(item instanceof OpmlItemHeader))) {
        fragment.mResultsAdapter.add(item);
      }
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Built before setSearchResultProvider, because getResultsAdapter wraps this adapter.
    mResultsAdapter = new ArrayObjectAdapter(new CardPresenter());
    mController = new SearchOpmlController(this);
    setSearchResultProvider(new OpmlSearchResultProvider(this));
    setOnItemViewClickedListener(new ItemClickListener());
  }
  
  static class SearchOpmlController
    implements BrowserEventListener
  {
    private final LeanBackSearchFragment fragment;
    /**
     * The catalog of the latest query. Results from any other catalog are ignored.
     */
    private OpmlCatalog mCurrentCatalog;
    
    private SearchOpmlController(LeanBackSearchFragment fragment)
    {
      this.fragment = fragment;
    }
    
    public void onBrowseCompleted(final OpmlCatalog catalog, final List<GroupAdapter.Item> items, String title, int parentId, int selectedLine, boolean selectedIndirect, boolean autoselect)
    {
      Activity activity = this.fragment.getActivity();
      // A fragment that is no longer attached has no activity, so its results are dropped.
      if (activity == null) {
        return;
      }
      // Runs showResults on the UI thread, where the adapter is changed.
      activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          // After "ja" then "jaz", the catalog for "ja" is no longer current, so its late results
          // never replace those for "jaz".
          if (catalog != mCurrentCatalog) {
            return;
          }
          LeanBackSearchFragment.showResults(fragment, items);
        }
      });
    }
    
    public void onBrowseError(OpmlCatalog catalog, int error, int errorId) {}
    
    public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item)
    {
      return false;
    }
    
    public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {}
    
    public void search(String query)
    {
      OpmlCatalog catalog = new OpmlCatalog(this.fragment.getActivity(), "", Opml.getBrowseRootUrl());
      catalog.setListener(this);
      // Set even when the query is empty. That discards results still pending from earlier
      // queries, while the cards already shown stay.
      this.mCurrentCatalog = catalog;
      if (!TextUtils.isEmpty(query)) {
        catalog.open2(Opml.getSearchUrl(query, true), "", TuneInGuideCategory.Search, null);
      }
    }
  }

  static class OpmlSearchResultProvider
    implements SearchFragment.SearchResultProvider
  {
    final LeanBackSearchFragment fragment;

    OpmlSearchResultProvider(LeanBackSearchFragment fragment)
    {
      this.fragment = fragment;
    }

    /**
     * The query is dropped when getController returns null.
     */
    private void search(String query)
    {
      if (LeanBackSearchFragment.getController(this.fragment) != null) {
        LeanBackSearchFragment.getController(this.fragment).search(query);
      }
    }

    /**
     * Builds a new adapter on each call. It holds one row with no header title, which wraps the
     * adapter returned by getResultCardsAdapter.
     */
    public ObjectAdapter getResultsAdapter()
    {
      ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ListRowPresenter());
      adapter.add(new ListRow(new HeaderItem(0L, null), LeanBackSearchFragment.getResultCardsAdapter(this.fragment)));
      return adapter;
    }

    public boolean onQueryTextChange(String query)
    {
      // Typing and submitting both search, so each change to the text starts a new browse.
      search(query);
      return true;
    }

    public boolean onQueryTextSubmit(String query)
    {
      search(query);
      return true;
    }
  }
}

package tunein.leanback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v17.leanback.app.SearchFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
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
  private SearchOpmlController mController;
  private ArrayObjectAdapter mResultsAdapter;
  
  static SearchOpmlController _access$100(LeanBackSearchFragment fragment)
  {
    return fragment.mController;
  }
  
  static ObjectAdapter _access$200(LeanBackSearchFragment fragment)
  {
    return fragment.mResultsAdapter;
  }
  
  // The results of the last completed search replace the ones shown, less headers
  static void _access$300(LeanBackSearchFragment fragment, List<GroupAdapter.Item> items)
  {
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
    mResultsAdapter = new ArrayObjectAdapter(new CardPresenter());
    mController = new SearchOpmlController(this);
    setSearchResultProvider(new LeanBackSearchFragment$1(this));
    setOnItemViewClickedListener(new ItemClickListener());
  }
  
  static class SearchOpmlController
    implements BrowserEventListener
  {
    private final LeanBackSearchFragment fragment;
    private OpmlCatalog mCurrentCatalog;
    
    private SearchOpmlController(LeanBackSearchFragment fragment)
    {
      this.fragment = fragment;
    }
    
    public void onBrowseCompleted(final OpmlCatalog catalog, final List<GroupAdapter.Item> items, String title, int parentId, int selectedLine, boolean selectedIndirect, boolean autoselect)
    {
      // Posting through runOnUiThread hands the results to the fragment on the UI thread, whatever
      // thread the catalog reports from.
      Activity activity = this.fragment.getActivity();
      if (activity == null) {
        return;
      }
      activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (catalog != mCurrentCatalog) {
            return;
          }
          LeanBackSearchFragment._access$300(fragment, items);
        }
      });
    }
    
    public void onBrowseError(OpmlCatalog catalog, int error, int errorId) {}
    
    public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item)
    {
      return false;
    }
    
    public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {}
    
    /**
     * Each query gets its own catalog. A null or empty query creates the catalog but opens nothing,
     * so no new results are delivered.
     */
    public void search(String query)
    {
      OpmlCatalog catalog = new OpmlCatalog(this.fragment.getActivity(), "", Opml.getBrowseRootUrl());
      catalog.setListener(this);
      this.mCurrentCatalog = catalog;
      if (!TextUtils.isEmpty(query)) {
        catalog.open2(Opml.getSearchUrl(query, true), "", TuneInGuideCategory.Search, null);
      }
    }
  }
}

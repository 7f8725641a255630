package tunein.leanback;

import android.text.TextUtils;

import java.util.List;

import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.Opml;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.player.TuneInGuideCategory;

class LeanBackSearchFragment$SearchOpmlController
  implements BrowserEventListener
{
  private final LeanBackSearchFragment fragment;
  
  private LeanBackSearchFragment$SearchOpmlController(LeanBackSearchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onBrowseCompleted(OpmlCatalog catalog, final List<GroupAdapter.Item> items, String title, int parentId, int selectedLine, boolean selectedIndirect, boolean autoselect)
  {
    // Posting through runOnUiThread hands the results to the fragment on the UI thread, whatever
    // thread the catalog reports from.
    this.fragment.getActivity().runOnUiThread(new Runnable()
    {
      public void run()
      {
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
    if (!TextUtils.isEmpty(query)) {
      catalog.open2(Opml.getSearchUrl(query, true), "", TuneInGuideCategory.Search, null);
    }
  }
}

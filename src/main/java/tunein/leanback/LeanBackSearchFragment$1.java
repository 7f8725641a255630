package tunein.leanback;

import android.support.v17.leanback.app.SearchFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;

class LeanBackSearchFragment$1
  implements SearchFragment.SearchResultProvider
{
  final LeanBackSearchFragment fragment;
  
  LeanBackSearchFragment$1(LeanBackSearchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * The query is dropped when _access$100 returns null.
   */
  private void search(String query)
  {
    if (LeanBackSearchFragment._access$100(this.fragment) != null) {
      LeanBackSearchFragment._access$100(this.fragment).search(query);
    }
  }
  
  /**
   * Builds a new adapter on each call. It holds one row with no header title, which wraps the
   * adapter returned by _access$200.
   */
  public ObjectAdapter getResultsAdapter()
  {
    ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ListRowPresenter());
    adapter.add(new ListRow(new HeaderItem(0L, null), LeanBackSearchFragment._access$200(this.fragment)));
    return adapter;
  }
  
  /**
   * Each text change runs a full search, just as a submit does. Returning true marks the event as
   * handled.
   */
  public boolean onQueryTextChange(String query)
  {
    search(query);
    return true;
  }
  
  public boolean onQueryTextSubmit(String query)
  {
    search(query);
    return true;
  }
}

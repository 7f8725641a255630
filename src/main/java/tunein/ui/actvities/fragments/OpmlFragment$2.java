package tunein.ui.actvities.fragments;

import tunein.library.opml.OpmlCatalog;

import utility.ListViewEx;
import utility.ListViewExRefreshListener;

class OpmlFragment$2
  implements ListViewExRefreshListener
{
  final OpmlFragment fragment;
  final OpmlCatalog catalog;
  
  OpmlFragment$2(OpmlFragment fragment, OpmlCatalog catalog)
  {
    this.fragment = fragment;
    this.catalog = catalog;
  }
  
  /**
   * Pull-to-refresh reloads the whole catalog. The list argument is not used.
   */
  public void onRefresh(ListViewEx listView)
  {
    this.catalog.refresh();
  }
}

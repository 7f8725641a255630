package tunein.ui.actvities.fragments;

import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;

final class OpmlFragment$3
  implements OpmlFragmentsListener
{
  final BrowserEventListener listener;
  
  OpmlFragment$3(BrowserEventListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Always null, so no catalog snapshot is offered for any URL.
   */
  public OpmlCatalog.Snapshot getCatalogSnapshot(String url)
  {
    return null;
  }
  
  /**
   * Browsing is passed unchanged to the wrapped listener.
   */
  public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item)
  {
    return this.listener.onBrowseItem(catalog, item);
  }
}

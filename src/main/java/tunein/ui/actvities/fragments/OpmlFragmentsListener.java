package tunein.ui.actvities.fragments;

import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;

/**
 * The host of an OpmlFragment: it may take the items a person picks (true when it has).
 */
public interface OpmlFragmentsListener {
    boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item);
}

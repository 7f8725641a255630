package tunein.library.opml;

import java.util.List;

/**
 * Told of an OpmlCatalog's loads. parentId is the number of levels above the level reported (0 at
 * the catalog's root); selectedLine is the row to select, -1 for none.
 */
public interface BrowserEventListener {
    void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine);

    void onBrowseCompleted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine,
            boolean selectedIndirect, boolean autoselect);

    /** A load failed without a reply; errorId is the string resource that tells why. */
    void onBrowseError(OpmlCatalog catalog, int error, int errorId);

    /** A person picked the item; true when the listener has handled it, else the catalog opens it. */
    boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item);
}

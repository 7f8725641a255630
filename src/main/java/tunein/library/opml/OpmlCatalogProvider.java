package tunein.library.opml;

import java.util.List;

/**
 * Gives the items of a catalog level kept on the device instead of fetched from the service.
 */
public interface OpmlCatalogProvider {
    /** Adds the level's items; false when there is nothing to show but a placeholder. */
    boolean Read(List<GroupAdapter.Item> items);
}

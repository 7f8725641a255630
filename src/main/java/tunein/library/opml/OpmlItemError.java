package tunein.library.opml;

import tunein.library.R;

/**
 * The row a catalog level shows in place of its items when loading it failed.
 */
public class OpmlItemError extends OpmlItemText {
    public OpmlItemError(String message) {
        super(GroupAdapter.TYPE_ERROR, R.layout.opml_item_error, message);
    }
}

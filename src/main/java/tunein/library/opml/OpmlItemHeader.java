package tunein.library.opml;

import tunein.library.R;

/**
 * The title row of a group of items (an outline with children).
 */
public class OpmlItemHeader extends OpmlItemText {
    public OpmlItemHeader(String title) {
        super(GroupAdapter.TYPE_HEADER, R.layout.opml_item_header, title);
    }
}

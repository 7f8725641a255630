package tunein.leanback;

import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;

import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemAudio;
import tunein.library.opml.OpmlItemText;

/**
 * Fires actions when an item is clicked from one of the many lists of cards. Plays audio
 * items and browses into other items.
 */
public class ItemClickListener implements OnItemViewClickedListener {

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Audio items play by guide id. Any other OPML item browses by name and URL, except text
        // items. Objects that are not OPML items are ignored.
        if (item instanceof OpmlItemAudio) {
            OpmlItemAudio opmlItemAudio = (OpmlItemAudio) item;
            LeanbackUtils.play(opmlItemAudio.getGuideId());
        } else if (item instanceof OpmlItem && !(item instanceof OpmlItemText)) {
            OpmlItem opmlItem = (OpmlItem) item;
            LeanbackUtils.browse(opmlItem.getName(), opmlItem.getUrl());
        }
    }
}

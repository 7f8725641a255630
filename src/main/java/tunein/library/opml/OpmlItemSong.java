/*
 * Builds one song row of a catalog list and decides what a tap on its song button does. getView
 * inflates the row, keeps its buy button in the item, and enables that button only when
 * mPurchaseItem is not null or empty. The click listener set in getView then reads the button's
 * enabled state to choose between performBuy and performSearch.
 */
package tunein.library.opml;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.network.requestfactory.SearchRequestFactory;
import tunein.ui.actvities.BuyController;

/**
 * A song of the catalog. Its row's buy button is enabled when the catalog names where the song is
 * bought; a tap on it buys the song then, and otherwise searches for it.
 */
public class OpmlItemSong extends OpmlItemText {
    private final String mPurchaseItem;
    /**
     * Set anew by each getView call and null before the first; it is the button of the last row
     * built for this item.
     */
    private View mBuyButton;

    public OpmlItemSong(String name, String purchaseItem) {
        super(GroupAdapter.TYPE_SONG, R.layout.opml_item_song, name);
        mPurchaseItem = purchaseItem;
    }

    /**
     * Static access so the nested listener can read the button.
     */
    static View getBuyButton(OpmlItemSong song) {
        return song.mBuyButton;
    }

    @Override
    public OpmlItemSong getSong() {
        return this;
    }

    public void performBuy(Context context, BuyController.UISource source) {
        new BuyController().buySong(context, mPurchaseItem, source);
    }

    /** The app's search for the song's name. */
    public void performSearch(Context context) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(SearchRequestFactory.SEARCH_PARAM_FULL_TEXT_SEARCH, "true");
        attributes.put(SearchRequestFactory.SEARCH_PARAM_QUERY, getName());
        context.startActivity(new IntentFactory().buildSearchIntent(context, attributes, null));
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View row = inflate(context, convertView, parent, R.layout.opml_item_song);
        ((TextView) row.findViewById(R.id.opml_item_title)).setText(getName());
        mBuyButton = row.findViewById(R.id.opml_item_buy);
        // For example, a null or "" purchase item leaves the button disabled.
        mBuyButton.setEnabled(!TextUtils.isEmpty(mPurchaseItem));
        row.findViewById(R.id.opml_item_song_button).setOnClickListener(new SongButtonClickListener(this, context));
        return row;
    }

    static class SongButtonClickListener implements View.OnClickListener {
        final OpmlItemSong song;
        final Context context;

        SongButtonClickListener(OpmlItemSong song, Context context) {
            this.song = song;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // The enabled state stands in for the purchase-item test made in getView, so the
            // string is not checked again here.
            if (OpmlItemSong.getBuyButton(this.song).isEnabled()) {
                // Every buy started from this row reports the Presets source.
                this.song.performBuy(context, BuyController.UISource.Presets);
            } else {
                this.song.performSearch(context);
            }
        }
    }
}

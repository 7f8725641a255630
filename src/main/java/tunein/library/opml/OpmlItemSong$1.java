package tunein.library.opml;

import android.content.Context;
import android.view.View;

import tunein.ui.actvities.BuyController;

class OpmlItemSong$1 implements View.OnClickListener {
    final OpmlItemSong song;
    final Context context;

    OpmlItemSong$1(OpmlItemSong song, Context context) {
        this.song = song;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Buys when enabled; otherwise the same tap falls back to a search.
        if (OpmlItemSong._access$000(this.song).isEnabled()) {
            this.song.performBuy(context, BuyController.UISource.Presets);
        } else {
            this.song.performSearch(context);
        }
    }
}

/*
 * Click handler that starts a song purchase through a new BuyController. It uses the view's
 * context, the action's purchase item and the Presets UI source.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.ui.actvities.BuyController;
import tunein.ui.actvities.BuyController.UISource;

class SongPurchaseClickListener implements View.OnClickListener {
    
    final SongPurchaseAction action;
    
    
    public SongPurchaseClickListener(SongPurchaseAction songPurchaseAction) {
        action = songPurchaseAction;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();
        BuyController buyController = new BuyController();
        // The purchase item is fetched at click time.
        buyController.buySong(context, action.getPurchaseItem(), UISource.Presets);
    }
}

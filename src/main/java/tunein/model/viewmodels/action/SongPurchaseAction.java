/*
 * An action naming the song to buy in "PurchaseItem", exposed read-only through getPurchaseItem. A
 * click goes to a SongPurchaseClickListener built around it.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Buys the song the server names.
 */
public class SongPurchaseAction extends BaseViewModelAction {
    @Expose
    @SerializedName("PurchaseItem")
    String mPurchaseItem;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new SongPurchaseClickListener(this);
    }

    public String getPurchaseItem() {
        return mPurchaseItem;
    }
}

/*
 * An action carrying the subscription offer's settings as Gson reads them: whether to buy
 * automatically, the template and the source screen, all exposed read-only. A click goes to a
 * SubscribeClickListener built around it.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens the subscription offer with the template and source the server names.
 */
public class SubscribeAction extends BaseViewModelAction {
    /**
     * Gson leaves this false when "IsAutoPurchase" is absent.
     */
    @Expose
    @SerializedName("IsAutoPurchase")
    boolean mIsAutoPurchase;
    @Expose
    @SerializedName("Template")
    String mUpsellTemplate;
    @Expose
    @SerializedName("FromScreen")
    String mUpsellFromScreen;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new SubscribeClickListener(this);
    }

    public boolean isAutoPurchase() {
        return mIsAutoPurchase;
    }

    public String getUpsellTemplate() {
        return mUpsellTemplate;
    }

    public String getUpsellFromScreen() {
        return mUpsellFromScreen;
    }
}

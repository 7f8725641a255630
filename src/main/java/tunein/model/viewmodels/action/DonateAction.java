/*
 * An action carrying the donation page's "Url". A click is handled by a DonateClickListener built
 * around it, which receives no screen listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens the donation page of the item in the browser.
 */
public class DonateAction extends BaseViewModelAction {
    @Expose
    @SerializedName("Url")
    public String mUrl;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new DonateClickListener(this);
    }
}

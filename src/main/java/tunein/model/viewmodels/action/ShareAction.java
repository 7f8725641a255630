package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Shares the item's text and link through the apps that take them.
 */
public class ShareAction extends BaseViewModelAction {
    @Expose
    @SerializedName("ShareText")
    public String mShareText;
    @Expose
    @SerializedName("ShareUrl")
    public String mShareUrl;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new ShareClickListener(this);
    }
}

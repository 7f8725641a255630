/*
 * An action carrying a page address, read from "Url" into mWebUrl. A click goes to a
 * WebLinkClickListener built around it, with no screen listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens a web page in the browser.
 */
public class WebLinkAction extends BaseViewModelAction {
    @Expose
    @SerializedName("Url")
    public String mWebUrl;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new WebLinkClickListener(this);
    }
}

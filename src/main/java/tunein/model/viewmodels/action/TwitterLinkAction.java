package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens a Twitter user, by id, in the Twitter app or the browser.
 */
public class TwitterLinkAction extends BaseViewModelAction {
    @Expose
    @SerializedName("Id")
    public String mId;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new TwitterClickListener(this);
    }
}

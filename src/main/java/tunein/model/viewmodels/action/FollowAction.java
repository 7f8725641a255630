/*
 * An action carrying the server's "FavoriteId" beside the base fields. A click goes to a
 * FollowClickListener that also gets the screen's click listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Adds the item to the user's favorites.
 */
public class FollowAction extends BaseViewModelAction {
    @Expose
    @SerializedName("FavoriteId")
    public String mFavoriteId;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new FollowClickListener(this, clickListener);
    }
}

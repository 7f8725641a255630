package tunein.model.viewmodels;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.library.R;
import tunein.model.viewmodels.action.MenuAction;
import tunein.model.viewmodels.button.ViewModelStandardButton;

/**
 * A cell of a view-model list: a title, subtitle and image, the action a click runs and the menu
 * a long click opens.
 */
public abstract class ViewModelCell extends ViewModel implements IViewModelAction, IViewModelLongClickAction {
    @Expose
    @SerializedName("Subtitle")
    protected String mSubtitle;
    @Expose
    @SerializedName("Image")
    protected String mLogoUrl;
    @Expose
    @SerializedName("ImageKey")
    protected String mImageKey;
    @Expose
    @SerializedName("BadgeKey")
    protected String mBadgeKey;
    @Expose
    @SerializedName("Actions")
    protected ViewModelCellAction mViewModelCellAction;
    @Expose
    @SerializedName("ContextMenu")
    public LongPressAction mLongPressAction;

    /**
     * The "ContextMenu" object: the menu that a long click opens.
     */
    public static class LongPressAction {
        @Expose
        @SerializedName("Menu")
        public MenuAction menu;
    }

    /**
     * The drawable for a status, badge or image key, or 0 for a key not known here.
     */
    public static int getStatusDrawableForKey(String key) {
        switch (key) {
            case "play":
                return R.drawable.strip_play;
            case "expand":
                return R.drawable.strip_expand;
            case "collapse":
                return R.drawable.strip_collapse;
            case "live":
                return tunein.library.R.drawable.status_live;
            case "premium":
                return tunein.library.R.drawable.badge_premium;
            default:
                return 0;
        }
    }

    public static void showImageForKey(String key, ImageView view) {
        view.setImageResource(getStatusDrawableForKey(key));
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getImageKey() {
        return mImageKey;
    }

    public String getBadgeKey() {
        return mBadgeKey;
    }

    /**
     * The image whose colours tint the screen's toolbar; plain cells have none.
     */
    public String getLogoUrlForToolbarColor() {
        return null;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setViewModelCellAction(ViewModelCellAction action) {
        mViewModelCellAction = action;
    }

    /**
     * Null when the cell has no action, and the click does nothing. The action reports back as a
     * button's does.
     */
    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        ViewModelStandardButton button = new ViewModelStandardButton();
        button.action = mViewModelCellAction;
        return button.getClickListener(clickListener);
    }

    @Override
    public View.OnLongClickListener getLongClickListener(IViewModelClickListener clickListener) {
        return new ViewModelCellLongClickListener(this, clickListener);
    }

    @Override
    public boolean canLongClick() {
        return mLongPressAction != null && mLongPressAction.menu != null;
    }
}

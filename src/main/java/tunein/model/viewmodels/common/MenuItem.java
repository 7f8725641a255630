package tunein.model.viewmodels.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.button.ViewModelStandardButton;

/**
 * One entry of a Menu: {"StandardButton": {"Title", "Actions", ...}}.
 */
public class MenuItem {
    @Expose
    @SerializedName("StandardButton")
    public MenuItemInner mItem;

    /**
     * The entry's button; its "Actions" are in the public field action.
     */
    public static class MenuItemInner extends ViewModelStandardButton {
    }
}

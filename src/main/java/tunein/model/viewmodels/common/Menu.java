package tunein.model.viewmodels.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The menu of a menu action, sent with the action or fetched from its URL: {"Items": [...]}.
 */
public class Menu {
    @Expose
    @SerializedName("Items")
    public MenuItem[] mItems;
}

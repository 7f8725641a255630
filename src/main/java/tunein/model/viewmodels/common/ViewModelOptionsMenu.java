package tunein.model.viewmodels.common;

import android.view.MenuItem;
import android.view.View;

import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * A cell's options menu ("Items" of buttons), shown as a popup from the cell's options button.
 * ViewModelParser reads it.
 */
public class ViewModelOptionsMenu {
    public IViewModelButton[] mMenuItems;
    private String mParentCellReferenceId;

    public void setParentCellReferenceId(String referenceId) {
        mParentCellReferenceId = referenceId;
    }

    /**
     * The reference id of the cell the menu belongs to.
     */
    public String getTag() {
        return mParentCellReferenceId;
    }

    public View.OnClickListener getClickListener(IViewModelClickListener clickListener, View anchorView) {
        return new OptionsMenuClickListener(this, clickListener, anchorView);
    }

    public MenuItem.OnMenuItemClickListener getMenuItemClickListener(IViewModelButton menuItem, IViewModelClickListener clickListener, View view) {
        return new MenuItemClickListener(this, menuItem, clickListener, view);
    }
}

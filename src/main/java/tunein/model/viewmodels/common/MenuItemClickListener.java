/*
 * Connects one popup menu entry back to its view-model button: when the entry is picked, the
 * button runs its own click handling with the stored listener and view, and then the listener is
 * told which action was chosen.
 */
package tunein.model.viewmodels.common;

import android.view.MenuItem;
import android.view.View;

import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.action.BaseViewModelAction;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final IViewModelButton menuItem;
    final IViewModelClickListener listener;
    final View v;
    final ViewModelOptionsMenu optionsMenu;

    MenuItemClickListener(ViewModelOptionsMenu optionsMenu, IViewModelButton menuItem, IViewModelClickListener listener, View v) {
        this.optionsMenu = optionsMenu;
        this.menuItem = menuItem;
        this.listener = listener;
        this.v = v;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The action is read before click() runs and is then passed to onOptionsMenuItemClick;
        // returning true marks the menu event as consumed.
        BaseViewModelAction action = this.menuItem.getAction();
        this.menuItem.click(listener, v);
        listener.onOptionsMenuItemClick(action);
        return true;
    }
}

/*
 * Handles a tap on an options-menu control. It first notifies the listener with the anchor and the
 * menu's tag. When an anchor view exists, it then builds a PopupMenu with one entry per view-model
 * button, wires each entry to a MenuItemClickListener, and shows it.
 */
package tunein.model.viewmodels.common;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;

class OptionsMenuClickListener implements View.OnClickListener  {

    final IViewModelClickListener listener;
    final View anchorView;
    final ViewModelOptionsMenu optionsMenu;

    OptionsMenuClickListener(ViewModelOptionsMenu optionsMenu, IViewModelClickListener listener, View anchorView){
        this.optionsMenu = optionsMenu;
        this.listener = listener;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v){
        // The listener is notified even when anchorView is null and no popup is shown.
        listener.onOptionsMenuClick(anchorView, optionsMenu.getTag());
        if (anchorView != null) {
            PopupMenu popup = new PopupMenu(anchorView.getContext(), anchorView);
            for (IViewModelButton menuItem : optionsMenu.mMenuItems) {
                MenuItem item = popup.getMenu().add(menuItem.getTitle());
                item.setOnMenuItemClickListener(optionsMenu.getMenuItemClickListener(menuItem, listener, v));
                // Each button's enabled flag is refreshed from its action's current state before
                // being copied onto the popup entry, so a disabled action shows as a disabled
                // entry.
                menuItem.setEnabled(menuItem.getAction().isEnabled());
                item.setEnabled(menuItem.isEnabled());
            }
            popup.show();
        }

    }
}

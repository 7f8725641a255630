/*
 * Runnable that plays the play action attached to a menu item. It does nothing when the item, its
 * action or the play action is missing.
 */
package tunein.model.viewmodels.action;

import tunein.model.viewmodels.common.MenuItem.MenuItemInner;

class PlayRunnable implements Runnable {
    private MenuItemInner mPlayItem;

    public PlayRunnable(MenuItemInner playItem) {
        mPlayItem = playItem;
    }

    @Override
    public void run() {
        if (mPlayItem == null || mPlayItem.action == null) {
            return;
        }

        PlayAction playAction = mPlayItem.action.mPlayAction;
        if (playAction != null) {
            playAction.play();
        }
    }
}

package tunein.model.viewmodels.action;

import tunein.base.views.OnDialogDismissed;

/**
 * Holds its MenuAction but does nothing on dismissal.
 */
class MenuDismissListener implements OnDialogDismissed{
    final MenuAction action;

    MenuDismissListener(MenuAction parentAction) {
        action = parentAction;
    }

    @Override
    public void onDismiss() {
        // Nothing to do when the menu is dismissed
    }
}

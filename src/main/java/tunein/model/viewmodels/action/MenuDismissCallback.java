package tunein.model.viewmodels.action;

import tunein.base.views.OnDialogDismissed;

/**
 * Holds its MenuAction but does nothing on dismissal.
 */
class MenuDismissCallback implements OnDialogDismissed {
    final MenuAction action;

    MenuDismissCallback(MenuAction internalAction) {
        action = internalAction;
    }

    @Override
    public void onDismiss() {
        // Nothing to do when the menu is dismissed
    }
}

/*
 * Receives a menu request's result for a MenuAction. On success it hides the progress dialog and
 * shows the returned menu in the activity. On error it only hides the dialog.
 */
package tunein.model.viewmodels.action;

import android.app.Activity;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.model.viewmodels.common.Menu;

class MenuResponseObserver implements INetworkProviderObserver<Menu> {
    final MenuAction action;
    final Activity activity;

    MenuResponseObserver(MenuAction internalAction, Activity activ) {
        action = internalAction;
        activity = activ;
    }

    @Override
    public void onResponseSuccess(Response<Menu> response) {
        // The progress dialog is hidden before the menu is shown so both are not on screen
        // together.
        action.hideProgressDialog(activity);
        action.showMenu(activity, response.getResponseData());
    }

    @Override
    public void onResponseError(ErrorInfo error) {
        action.hideProgressDialog(activity);
    }
}

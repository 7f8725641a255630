/*
 * Starts a download on click only over Wi-Fi, refreshing the button before the request is made.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;

import utility.NetworkUtil;

class DownloadClickListener implements View.OnClickListener {

    final DownloadAction action;
    final IViewModelClickListener listener;

    DownloadClickListener(DownloadAction action, IViewModelClickListener clickListener) {
        this.action = action;
        this.listener = clickListener;
    }

    public void onClick(View view) {
        if (NetworkUtil.isConnectionTypeWifi()) {
            action.mButtonUpdateListener.onActionClicked(listener);
            action.makeDownloadNetworkRequest();
        } else {
            // On any other connection no request is made. Instead the mobile-download dialog is
            // shown and the button state is updated with false.
            action.showDownloadOnMobileDialog();
            action.handleActionButtonForDownloadState(false);
        }
    }
}

/*
 * An action with no fields of its own. A click is handled entirely by a
 * BrowseLocalRecentsClickListener built around it.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens the recents kept on the device.
 */
public class BrowseLocalRecentsAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new BrowseLocalRecentsClickListener(this);
    }
}

/*
 * Supplies a click handler that opens the add-custom-URL dialog, wiring the dialog's result back
 * to the caller's click listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.ui.actvities.AddCustomUrlController;

public class AddCustomUrlAction extends BaseViewModelAction {

    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        // A disabled action gets no handler at all, so the view receives null.
        if (mIsEnabled) {
            return new View.OnClickListener() {
                public void onClick(final View view) {
                    new AddCustomUrlController().buildAndshowDialog(view.getContext(), new AddCustomUrlController.CustomUrlListener(clickListener));
                }
            };
        }
        return null;
    }
}

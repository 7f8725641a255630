/*
 * Returns, when the action is enabled, a click handler that passes a settings intent to the click
 * listener, and returns null otherwise.
 */
package tunein.model.viewmodels.action;

import android.content.Intent;
import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.ui.actvities.TuneInSettings;

public class EditSettingsAction extends BaseViewModelAction {

    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        if (mIsEnabled) {
            return new View.OnClickListener() {
                public void onClick(View view) {
                    final Intent intent = new Intent(view.getContext(), TuneInSettings.class);
                    // Reorder-to-front brings an existing settings activity forward instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    clickListener.onItemClick(intent, 1);
                }
            };
        }
        return null;
    }
}

/*
 * Collapses the section named by the destination reference id when clicked, then refreshes the
 * button.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

public class CollapseAction extends BaseViewModelAction {

    @Override
    public String getActionTitleFromLocalResourceStrings() {
        return TuneIn.get().getString(R.string.button_collapse);
    }

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        return new View.OnClickListener() {
            public void onClick(View view) {
                // The false flag selects collapse rather than expand. The click listener must be
                // non-null, since it is called without a check.
                clickListener.onExpandCollapseItemClick(null, mDestinationReferenceId, false);
                mButtonUpdateListener.onActionClicked(clickListener);
            }
        };
    }
}

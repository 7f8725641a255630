/*
 * Supplies a click handler that asks the list listener to shrink the cells referenced by
 * mDestinationReferenceId and then notifies the button-update listener. The title is the local
 * hide string.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * ViewModel button that can be used to hide a group of collapsed sub cells.
 */
public class ShrinkAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing false selects shrinking, the counterpart of GrowAction's true.
                listener.onGrowShrinkItemClick(null, mDestinationReferenceId, false);
                mButtonUpdateListener.onActionClicked(listener);
            }
        };
    }

    @Override
    public String getActionTitleFromLocalResourceStrings() {
        return TuneIn.get().getString(R.string.button_hide);
    }
}

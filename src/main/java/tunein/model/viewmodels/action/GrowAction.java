/*
 * Supplies a click handler that asks the list listener to grow the cells referenced by
 * mDestinationReferenceId and then notifies the button-update listener. The title comes from a
 * local string resource.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * ViewModel button that can be used to grow a group of collapsed sub cells.
 */
public class GrowAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing true selects growing. ShrinkAction makes the same call with false.
                listener.onGrowShrinkItemClick(null, mDestinationReferenceId, true);
                mButtonUpdateListener.onActionClicked(listener);
            }

        };
    }

    @Override
    public String getActionTitleFromLocalResourceStrings() {
        return TuneIn.get().getString(R.string.button_expand);
    }
}

/*
 * Supplies a click handler that asks the list listener to expand the collapsed cells referenced by
 * mDestinationReferenceId and then tells the button-update listener. The button title comes from a
 * local string resource.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * ViewModel button that can be used to expand a group of collapsed sub cells.
 *
 */
public class ExpandAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing true selects expanding. The first argument is left null.
                listener.onExpandCollapseItemClick(null, mDestinationReferenceId, true);
                // Here the update listener is optional. When it is absent, only the button notice
                // is skipped.
                if (mButtonUpdateListener != null) {
                    mButtonUpdateListener.onActionClicked(listener);
                }
            }

        };
    }

    @Override
    public String getActionTitleFromLocalResourceStrings() {
        return TuneIn.get().getString(R.string.button_expand);
    }
}

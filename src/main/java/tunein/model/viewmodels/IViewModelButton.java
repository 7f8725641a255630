package tunein.model.viewmodels;

import android.view.View;

import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * A button of a cell or menu. Its action reports back through onActionClicked and
 * setShouldRefresh (the action's mButtonUpdateListener).
 */
public interface IViewModelButton {
    View.OnClickListener getClickListener(IViewModelClickListener clickListener);

    String getTitle();

    String getImageName();

    /**
     * A colour resource id, or 0 for none.
     */
    int getTextColorResource();

    /**
     * A drawable resource id, or 0 for none.
     */
    int getBackgroundResource();

    /**
     * The action a click runs in the button's current state.
     */
    BaseViewModelAction getAction();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean showProgressBar();

    void click(IViewModelClickListener clickListener, View view);

    /**
     * The action succeeded: the button moves to its next state, and the screen is asked to reload
     * when a refresh was asked for.
     */
    void onActionClicked(IViewModelClickListener clickListener);

    void setShouldRefresh(boolean shouldRefresh);
}

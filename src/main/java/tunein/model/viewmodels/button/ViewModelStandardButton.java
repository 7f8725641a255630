/*
 * Holds a button described by the server and turns its action into a click listener. getAction
 * reads the action out of the cell-action wrapper. getClickListener sets this button as the
 * action's mButtonUpdateListener, then returns the action's own listener; click runs that listener
 * at once. setShouldRefresh arms a one-time refresh, and the next onActionClicked call that has a
 * click listener uses it up by passing the action's guide id to maybeRefresh.
 */
package tunein.model.viewmodels.button;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModelCellAction;
import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * A button with a title, an image name and the actions a click runs.
 */
public class ViewModelStandardButton implements IViewModelButton {
    @Expose
    @SerializedName("Title")
    protected String mTitle;
    @Expose
    @SerializedName("ImageName")
    protected String mImageName;
    /**
     * A button the server sends without "IsEnabled" is enabled.
     */
    @Expose
    @SerializedName("IsEnabled")
    protected boolean mIsEnabled = true;
    @Expose
    @SerializedName("Actions")
    public ViewModelCellAction action;
    /**
     * Has no serialized name, so only setShouldRefresh sets it; onActionClicked clears it after
     * one refresh.
     */
    private boolean mShouldRefresh;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getImageName() {
        return mImageName;
    }

    @Override
    public int getTextColorResource() {
        return 0;
    }

    @Override
    public int getBackgroundResource() {
        return 0;
    }

    @Override
    public BaseViewModelAction getAction() {
        // The server may leave out the cell-action wrapper; in that case this returns no action
        // instead of throwing.
        return action == null ? null : action.getAction();
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    /**
     * The action reports back to this button when it is done. Null when there is no action.
     */
    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        BaseViewModelAction viewModelAction = getAction();
        if (viewModelAction == null) {
            return null;
        }
        // Set before the listener is built, so the action points back at whoever calls this. For a
        // toggle, getAction returns the current state's action, but this line still points it at
        // the toggle and not at the state button.
        viewModelAction.mButtonUpdateListener = this;
        return viewModelAction.getClickListener(clickListener);
    }

    @Override
    public void click(IViewModelClickListener clickListener, View view) {
        // Null when there is no action, so a click on an action-less button does nothing.
        View.OnClickListener listener = getClickListener(clickListener);
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Asks the screen to reload, once, when a refresh was asked for.
     */
    @Override
    public void onActionClicked(IViewModelClickListener clickListener) {
        // Without a click listener the flag stays set, so the refresh waits for a later call that
        // has one.
        if (mShouldRefresh && clickListener != null) {
            // Cleared before calling out, so one setShouldRefresh(true) gives at most one
            // maybeRefresh.
            mShouldRefresh = false;
            BaseViewModelAction viewModelAction = getAction();
            // The guide id passed is null when the button has no action.
            clickListener.maybeRefresh(viewModelAction == null ? null : viewModelAction.mGuideId);
        }
    }

    @Override
    public void setShouldRefresh(boolean shouldRefresh) {
        mShouldRefresh = shouldRefresh;
    }
}

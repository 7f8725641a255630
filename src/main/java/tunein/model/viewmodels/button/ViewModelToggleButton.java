/*
 * Switches between two nested standard buttons and passes title, image and action through to
 * whichever one is current. The current state is worked out from InitialState on first use.
 * onActionClicked flips the state first and only then lets the base class handle a pending
 * refresh. After that, the next title, image and action all come from the other button.
 */
package tunein.model.viewmodels.button;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * A button with an "On" and an "Off" state, each with its own title, image and actions. A
 * successful action moves it to the other state.
 */
public class ViewModelToggleButton extends ViewModelStandardButton {
    @Expose
    @SerializedName("InitialState")
    private String mInitialState;
    @Expose
    @SerializedName("States")
    private States mStates;
    /**
     * Boxed, so null means InitialState has not been read yet, which is different from off.
     */
    private Boolean mIsOn;

    static class States {
        @Expose
        @SerializedName("On")
        ViewModelStandardButton mOn;
        @Expose
        @SerializedName("Off")
        ViewModelStandardButton mOff;
    }

    private ViewModelStandardButton getCurrentState() {
        if (mIsOn == null) {
            // Only the exact string "On" starts it on; null or any other value, such as "on",
            // starts it off.
            mIsOn = "On".equals(mInitialState);
        }
        // Needs States and the chosen state button to be present in the data.
        return mIsOn ? mStates.mOn : mStates.mOff;
    }

    @Override
    public String getTitle() {
        return getCurrentState().getTitle();
    }

    @Override
    public String getImageName() {
        return getCurrentState().getImageName();
    }

    @Override
    public BaseViewModelAction getAction() {
        return getCurrentState().getAction();
    }

    @Override
    public void onActionClicked(IViewModelClickListener clickListener) {
        // Becomes on when the state showing was off, e.g. off → on; calling getCurrentState first
        // also fills mIsOn if it was never read.
        mIsOn = getCurrentState() == mStates.mOff;
        super.onActionClicked(clickListener);
    }
}

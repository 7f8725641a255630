package tunein.model.viewmodels.button;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * A button that downloads a program, cancels the download in progress, or deletes the download.
 * A successful action starts a download from "NotStarted" and goes back to "NotStarted" from the
 * other states.
 */
public class ViewModelDownloadButton extends ViewModelStandardButton {
    @Expose
    @SerializedName("States")
    private ViewModelDownloadButtonStatesCollection mStates;
    private ViewModelDownloadButtonStatesCollection.ButtonStateType mState =
            ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE;

    private ViewModelStandardButton getCurrentState() {
        return mStates.getButton(mState);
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
    public boolean showProgressBar() {
        return mState == ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE;
    }

    @Override
    public void onActionClicked(IViewModelClickListener clickListener) {
        mState = mState == ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE
                ? ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE
                : ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE;
        super.onActionClicked(clickListener);
    }
}

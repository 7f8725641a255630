package tunein.model.viewmodels.button;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import tunein.model.viewmodels.action.BaseViewModelAction;
import tunein.offline.OfflineDownloadAllManager;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineTopic;

import utility.GuideItemUtils;

/**
 * A button that downloads a program or topic, cancels the download in progress, or deletes the
 * download; it shows the state the offline downloads hold.
 */
public class ViewModelDownloadButton extends ViewModelStandardButton {
    @Expose
    @SerializedName("States")
    private ViewModelDownloadButtonStatesCollection mStates;

    /**
     * The state of the download the "NotStarted" action names: a topic's as stored, a program's as
     * its download-all manager reports.
     */
    private ViewModelDownloadButtonStatesCollection.ButtonStateType getState() {
        BaseViewModelAction action = mStates.getButton(ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE).getAction();
        String guideId = action == null ? null : action.mGuideId;
        if (TextUtils.isEmpty(guideId)) {
            return ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE;
        }
        if (GuideItemUtils.isTopic(guideId)) {
            OfflineTopic topic = OfflineDownloadManager.getInstance().getTopic(guideId);
            return topic == null ? ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE
                    : topic.isComplete() ? ViewModelDownloadButtonStatesCollection.ButtonStateType.COMPLETED_STATE
                    : ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE;
        }
        return OfflineDownloadAllManager.getInstanceForProgram(guideId).getCurrentDownloadButtonState();
    }

    private ViewModelStandardButton getCurrentState() {
        return mStates.getButton(getState());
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
        return getState() == ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE;
    }
}

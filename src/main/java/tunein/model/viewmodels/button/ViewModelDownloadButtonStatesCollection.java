/*
 * Maps each download state to the standard button the server sent for it. ViewModelDownloadButton
 * picks one according to the state the offline downloads report.
 */
package tunein.model.viewmodels.button;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "States" of a download button: what it shows before, during and after a download.
 */
public class ViewModelDownloadButtonStatesCollection {
    public enum ButtonStateType {
        NOT_STARTED_STATE,
        IN_PROGRESS_STATE,
        COMPLETED_STATE
    }

    @Expose
    @SerializedName("NotStarted")
    private ViewModelStandardButton mNotStarted;
    @Expose
    @SerializedName("InProgress")
    private ViewModelStandardButton mInProgress;
    @Expose
    @SerializedName("Completed")
    private ViewModelStandardButton mCompleted;

    ViewModelStandardButton getButton(ButtonStateType state) {
        switch (state) {
            case IN_PROGRESS_STATE:
                return mInProgress;
            case COMPLETED_STATE:
                return mCompleted;
            // This branch covers NOT_STARTED_STATE. Any state whose key was missing from "States"
            // returns null.
            default:
                return mNotStarted;
        }
    }
}

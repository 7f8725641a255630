package tunein.model.viewmodels.button;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.IViewModelButton;

/**
 * A button field of a cell: one key naming the button's kind, e.g. {"ToggleButton": {...}}.
 */
public class ViewModelButton {
    @Expose
    @SerializedName("StandardButton")
    private ViewModelStandardButton mStandardButton;
    @Expose
    @SerializedName("ToggleButton")
    private ViewModelToggleButton mToggleButton;
    @Expose
    @SerializedName("DownloadButton")
    private ViewModelDownloadButton mDownloadButton;

    /**
     * The button of whichever kind was sent, or null when none was.
     */
    public IViewModelButton getViewModelButtonType() {
        if (mStandardButton != null) {
            return mStandardButton;
        }
        if (mToggleButton != null) {
            return mToggleButton;
        }
        return mDownloadButton;
    }
}

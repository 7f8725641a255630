/*
 * Carries a status key, a more button, expander content and an options menu from JSON. It also
 * keeps two states that are not in the JSON: whether the expander content is open, and the
 * download state of its play action's guide. getStatusDownload reads 0 until initDownloadGuideId
 * has run. The expanded flag changes only through setExpanderContentExpanded.
 */
package tunein.model.viewmodels.cell;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.library.R;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.button.ViewModelButton;
import tunein.model.viewmodels.common.ViewModelOptionsMenu;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineTopic;

/**
 * A row of a program's episodes or events: a status icon, title, subtitle, a "more" button that
 * shows or hides the expander content, an options menu and the download state.
 */
public class StatusCell extends ViewModelCell {
    /**
     * Values of mStatusDownload; 0 means no download is known for the guide.
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_COMPLETED = 2;

    @Expose
    @SerializedName("StatusKey")
    private String mStatusKey;
    @Expose
    @SerializedName("MoreButton")
    private ViewModelButton mMoreButton;
    @Expose
    @SerializedName("ExpanderContent")
    private CellContent mExpanderContent;
    @Expose
    @SerializedName("OptionsMenu")
    private ViewModelOptionsMenu mOptionsMenu;
    /**
     * These fields have no serialized names and start as false, null and 0.
     */
    private boolean mIsExpanderContentExpanded;
    private String mDownloadGuideId;
    private int mStatusDownload;

    /**
     * The guide id whose download this cell shows: that of its play action; and that download's
     * state.
     */
    public void initDownloadGuideId() {
        // Without a play action nothing changes, so a new cell keeps a null guide id and status 0.
        if (mViewModelCellAction != null && mViewModelCellAction.mPlayAction != null) {
            mDownloadGuideId = mViewModelCellAction.mPlayAction.mGuideId;
            // A null guide id skips the download-manager lookup.
            OfflineTopic topic = mDownloadGuideId == null ? null : OfflineDownloadManager.getInstance().getTopic(mDownloadGuideId);
            // No topic gives 0, a completed topic gives 2 and any other topic gives 1.
            mStatusDownload = topic == null ? 0 : topic.isComplete() ? DOWNLOAD_STATUS_COMPLETED : DOWNLOAD_STATUS_DOWNLOADING;
        }
    }

    public String getStatusKey() {
        return mStatusKey;
    }

    public IViewModelButton getMoreButton() {
        // Null when no MoreButton came in the JSON.
        return mMoreButton == null ? null : mMoreButton.getViewModelButtonType();
    }

    public CellContent getExpanderContent() {
        return mExpanderContent;
    }

    public boolean isExpanderContentExpanded() {
        return mIsExpanderContentExpanded;
    }

    public void setExpanderContentExpanded(boolean expanded) {
        mIsExpanderContentExpanded = expanded;
    }

    public ViewModelOptionsMenu getOptionsMenu() {
        return mOptionsMenu;
    }

    public int getStatusDownload() {
        return mStatusDownload;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.status_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new StatusCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 21;
    }
}

/*
 * Holds a game's two logo images, a separator text and an optional subtitle button, all read from
 * JSON, and shows them through MiniGameCellViewHolder with the mini_game_cell layout. GameCell,
 * EnhancedLiveGameCell and EnhancedUpcomingGameCell reuse all of this and change only the view
 * type.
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

/**
 * A game: the two sides' logos around a separator (e.g. a score), a title and a subtitle button.
 */
public class MiniGameCell extends ViewModelCell {
    @Expose
    @SerializedName("LeftImage")
    private String mLeftImage;
    @Expose
    @SerializedName("RightImage")
    private String mRightImage;
    /**
     * Free text placed between the two images, such as a score.
     */
    @Expose
    @SerializedName("Separator")
    private String mSeparator;
    @Expose
    @SerializedName("SubtitleButton")
    private ViewModelButton mSubtitleButton;

    public String getLeftImage() {
        return mLeftImage;
    }

    public String getRightImage() {
        return mRightImage;
    }

    public String getSeparator() {
        return mSeparator;
    }

    public IViewModelButton getSubtitleButton() {
        // Returns the concrete button inside the wrapper, or null when the JSON has no
        // SubtitleButton.
        return mSubtitleButton == null ? null : mSubtitleButton.getViewModelButtonType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mini_game_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new MiniGameCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The subclasses override this with 24, 25 and 26 but keep this layout and holder.
        return 15;
    }
}

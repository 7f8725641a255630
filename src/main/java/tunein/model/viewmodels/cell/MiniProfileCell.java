/*
 * Adds one optional subtitle button to the base cell's fields and shows the cell through
 * MiniProfileCellViewHolder with the mini_profile_cell layout.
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
 * A logo and title with a button as its subtitle (e.g. a follower count).
 */
public class MiniProfileCell extends ViewModelCell {
    @Expose
    @SerializedName("SubtitleButton")
    private ViewModelButton mSubtitleButton;

    public IViewModelButton getSubtitleButton() {
        // Returns the concrete button inside the wrapper; null when no SubtitleButton came with
        // the cell.
        return mSubtitleButton == null ? null : mSubtitleButton.getViewModelButtonType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mini_profile_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new MiniProfileCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 14;
    }
}

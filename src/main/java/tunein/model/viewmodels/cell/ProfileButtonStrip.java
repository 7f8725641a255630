/*
 * Holds up to three server buttons for a profile's button row and shows them through
 * ProfileButtonStripViewHolder. Each getter takes the concrete button out of its wrapper again on
 * every call.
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
 * The button row of a profile: an image button and two text buttons.
 */
public class ProfileButtonStrip extends ViewModelCell {
    /**
     * Any of the three may be missing from the JSON; the matching getter then returns null instead
     * of throwing.
     */
    @Expose
    @SerializedName("PrimaryButton")
    private ViewModelButton mPrimaryButton;
    @Expose
    @SerializedName("SecondaryButton")
    private ViewModelButton mSecondaryButton;
    @Expose
    @SerializedName("TertiaryButton")
    private ViewModelButton mTertiaryButton;

    /**
     * Returns the concrete button inside the wrapper.
     */
    public IViewModelButton getPrimaryButton() {
        return mPrimaryButton == null ? null : mPrimaryButton.getViewModelButtonType();
    }

    public IViewModelButton getSecondaryButton() {
        return mSecondaryButton == null ? null : mSecondaryButton.getViewModelButtonType();
    }

    public IViewModelButton getTertiaryButton() {
        return mTertiaryButton == null ? null : mTertiaryButton.getViewModelButtonType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_button_strip;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new ProfileButtonStripViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 16;
    }
}

/*
 * Holds a user profile header: a toolbar image URL, a subscribed flag and three optional buttons
 * taken from their wrappers. It is shown through UserProfileCellViewHolder with the
 * user_profile_cell layout. getLogoUrlForToolbarColor is overridden to return the toolbar image
 * instead of the base cell's value. Any code that takes the toolbar color from that URL therefore
 * uses this image.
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
 * The header of a user's profile: picture, name, user name, followers and two buttons over a
 * background image.
 */
public class UserProfileCell extends ViewModelCell {
    @Expose
    @SerializedName("ToolbarImage")
    private String mToolbarImageUrl;
    /**
     * False when the JSON leaves out IsSubscribed.
     */
    @Expose
    @SerializedName("IsSubscribed")
    private boolean mIsSubscribed;
    @Expose
    @SerializedName("SecondarySubtitleButton")
    private ViewModelButton mSecondarySubtitleButton;
    @Expose
    @SerializedName("ProfileButton1")
    private ViewModelButton mProfileButton1;
    @Expose
    @SerializedName("ProfileButton2")
    private ViewModelButton mProfileButton2;

    public String getToolbarImageUrl() {
        return mToolbarImageUrl;
    }

    @Override
    public String getLogoUrlForToolbarColor() {
        // When ToolbarImage is missing this returns null; it does not fall back to the base cell's
        // logo.
        return mToolbarImageUrl;
    }

    public boolean getIsSubscribed() {
        return mIsSubscribed;
    }

    public IViewModelButton getSecondarySubtitleButton() {
        // Each button getter returns null when its JSON key is missing; otherwise it returns the
        // concrete button inside the wrapper.
        return mSecondarySubtitleButton == null ? null : mSecondarySubtitleButton.getViewModelButtonType();
    }

    public IViewModelButton getProfileButton1() {
        return mProfileButton1 == null ? null : mProfileButton1.getViewModelButtonType();
    }

    public IViewModelButton getProfileButton2() {
        return mProfileButton2 == null ? null : mProfileButton2.getViewModelButtonType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new UserProfileCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 19;
    }
}

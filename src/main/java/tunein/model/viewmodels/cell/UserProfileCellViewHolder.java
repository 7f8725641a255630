/*
 * Fills a user profile header from a UserProfileCell. The header has a background image or a solid
 * color, the profile picture, a name and username, an optional followers button and up to two
 * profile buttons. bind first resets the buttons to hidden and normal width, then rebuilds them.
 * The header height depends on the login state and the collapse_profile_header boolean resource.
 * The background bitmap loads asynchronously, and its callback checks that the holder still shows
 * the same URL. setClickListener wires the three tappable areas through
 * getActionButtonClickListener.
 */
package tunein.model.viewmodels.cell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tunein.authentication.AccountSettings;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyNetworkImageView;
import tunein.base.views.ProfileImageView;
import tunein.library.R;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;
import tunein.ui.helpers.UIUtils;

public class UserProfileCellViewHolder extends ViewModel.ViewModelViewHolder {
    private ViewGroup mProfileDetailLayout;
    private VolleyNetworkImageView mBackgroundImage;
    private ProfileImageView mProfilePicture;
    private TextView mTitleName;
    private TextView mSubtitleUsername;
    private TextView mSubtitleFollowers;
    private ViewGroup mProfileButton1Layout;
    private TextView mProfileButton1;
    private ViewGroup mProfileButton2Layout;
    private TextView mProfileButton2;


    public UserProfileCellViewHolder(View view) {
        super(view);

        mProfileDetailLayout = (ViewGroup) view.findViewById(R.id.profile_detail_layout);
        mBackgroundImage = (VolleyNetworkImageView) view.findViewById(R.id.background_image);
        mProfilePicture = (ProfileImageView) view.findViewById(R.id.profile_picture);
        mTitleName = (TextView) view.findViewById(R.id.title_name);
        mSubtitleUsername = (TextView) view.findViewById(R.id.subtitle_username);
        mSubtitleFollowers = (TextView) view.findViewById(R.id.subtitle_followers);
        mProfileButton1Layout = (ViewGroup) view.findViewById(R.id.follow_button_layout);
        mProfileButton1 = (TextView) view.findViewById(R.id.follow_button);
        mProfileButton2Layout = (ViewGroup) view.findViewById(R.id.settings_button_layout);
        mProfileButton2 = (TextView) view.findViewById(R.id.settings_button);
    }

    /**
     * Maps a button's image name to a drawable: "follow", "following" and "settings" each have
     * their own icon. A null button, a null name or any other name gives 0, meaning no icon.
     */
    private int getImageResId(IViewModelButton button) {
        // if there's no button return no image
        if (button == null || button.getImageName() == null) {
            return 0;
        }

        int resourceId;

        switch (button.getImageName()) {
            case "follow": {
                resourceId = R.drawable.profile_follow;
                break;
            }
            case "following": {
                resourceId = R.drawable.profile_following;
                break;
            }
            case "settings": {
                resourceId = R.drawable.profile_settings;
                break;
            }
            default: {
                resourceId = 0;
                break;
            }
        }
        return resourceId;
    }

    /**
     * bind calls this first so that nothing from a previous bind carries over, such as the wide
     * width set when there was no second button, or buttons shown for an earlier cell.
     */
    private void resetViews() {
        // reset the strings
        setViewVisibility(View.GONE, mSubtitleFollowers, mProfileButton1, mProfileButton2);

        int buttonWidthNormal = R.dimen.profile_button_width;
        setViewWidth(mProfileButton1Layout, buttonWidthNormal);
        setViewWidth(mProfileButton2Layout, buttonWidthNormal);
    }

    /**
     * Sets the height to the dimension in pixels, plus the view's current bottom padding when
     * asked. For example, a 200 px dimension with 24 px of bottom padding gives 224.
     */
    private void setViewHeight(View view, int dimenId, boolean includePaddingBottom) {
        // If padding is set we will need to preserve it
        int paddingBottom = 0;
        if (includePaddingBottom) {
            paddingBottom = view.getPaddingBottom();
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = view.getResources().getDimensionPixelSize(dimenId) + paddingBottom;
        // The layout params are set back on the view so that the new size takes effect.
        view.setLayoutParams(lp);
    }

    private void setViewWidth(View view, int dimenId) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = view.getResources().getDimensionPixelSize(dimenId);
        view.setLayoutParams(lp);
    }

    @Override
    public void bind() {
        UserProfileCell profileCell = (UserProfileCell) mModel;

        // The reset must come before any button is updated, or it would hide the buttons that bind
        // has just shown.
        resetViews();

        VolleyImageLoader imageLoader = VolleyImageLoader.getInstance();
        final boolean isUserLoggedIn = AccountSettings.isUserLoggedIn();

        // on Jelly Bean or above the toolbar image is used as the background
        if (profileCell.getToolbarImageUrl() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The load completes later. By then this holder may have been bound to another cell,
            // which is why the callback checks the URL again.
            imageLoader.loadImageWithVolley(profileCell.getToolbarImageUrl(), new VolleyImageLoader.BitmapLoadedAction() {
                @Override
                public void onBitmapLoaded(Bitmap imageBitmap, String requestedUrl) {
                    // The bitmap is dropped if the request had no URL or the current model now has
                    // a different toolbar URL, so a late image never lands on the wrong profile.
                    if (requestedUrl == null || !requestedUrl.equals(((UserProfileCell) mModel).getToolbarImageUrl())) {
                        return;
                    }
                    // The bitmap is passed through getBitmapWithTransparentOverlay before it is
                    // used as the background.
                    imageBitmap = UIUtils.getBitmapWithTransparentOverlay(imageBitmap, 128);
                    // View.setBackground exists only from Jelly Bean on, so the check is repeated
                    // inside the callback where that call is made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mBackgroundImage.setBackground(new BitmapDrawable(mBackgroundImage.getResources(), imageBitmap));
                    }
                }

                // On a failed load nothing changes, and the background keeps whatever it had
                // before.
                @Override
                public void onBitmapError(String failedUrl) {
                }
            }, mBackgroundImage.getContext(), true);
        } else { // otherwise use a solid background with no image
            // This branch is used when there is no toolbar URL or the platform is older than Jelly
            // Bean.
            mBackgroundImage.setBackgroundColor(mBackgroundImage.getResources().getColor(R.color.profile_background));
        }

        // set profile picture
        mProfilePicture.setIsSubscribed(profileCell.getIsSubscribed());
        mProfilePicture.setTag(R.id.prevent_load_bitmap, true);
        mProfilePicture.shouldDrawOutline(false);
        // The placeholder drawable shows until the logo URL has loaded.
        VolleyImageLoader.loadImageView(mProfilePicture, profileCell.getLogoUrl(), R.drawable.profile_picture_placeholder);

        mTitleName.setText(profileCell.getTitle());
        mSubtitleUsername.setText(profileCell.getSubtitle());

        // Resize the header depending on the feature flag collapse_profile_header
        final boolean collapseProfileSection = mView.getContext().getResources().getBoolean(R.bool.collapse_profile_header);
        // Logged-in users get the full header height and a visible detail section. Logged-out
        // users with the collapse flag on and a detail layout present get the collapsed height,
        // keeping the bottom padding, and the detail section is hidden. In any other case the
        // height and visibility are left as they were.
        if (isUserLoggedIn) {
            setViewHeight(mView, R.dimen.profile_header_height, false);
            if (mProfileDetailLayout != null) {
                mProfileDetailLayout.setVisibility(View.VISIBLE);
            }
        } else if (collapseProfileSection && mProfileDetailLayout != null) {
            setViewHeight(mView, R.dimen.profile_header_collapsed_height, true);
            mProfileDetailLayout.setVisibility(View.GONE);
        }

        IViewModelButton secondarySubtitleButton = profileCell.getSecondarySubtitleButton();
        // Without this button the followers text keeps the GONE state set by resetViews.
        if (secondarySubtitleButton != null) {
            updateButtonView(mSubtitleFollowers, secondarySubtitleButton, 0);
            increaseClickAreaForView(mSubtitleFollowers);
        }

        // set the first profile button
        updateButtonView(mProfileButton1, mProfileButton1Layout, profileCell.getProfileButton1(), getImageResId(profileCell.getProfileButton1()));

        // set the second profile button
        updateButtonView(mProfileButton2, mProfileButton2Layout, profileCell.getProfileButton2(), getImageResId(profileCell.getProfileButton2()));

        // With no second button, the first one's layout is widened; resetViews sets it back to
        // normal width on the next bind.
        if (profileCell.getProfileButton2() == null) {
            // without a second button the first one gets the wider width
            setViewWidth(mProfileButton1Layout, R.dimen.profile_button_width_wide);
        }
    }

    /**
     * When setting a click listener on this type, we must set it on certain pieces of the view
     */
    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        // This casts mModel, so the model must be bound first. All three areas get a listener
        // built from their button, and the given listener is passed in each time.
        UserProfileCell profileCell = (UserProfileCell) mModel;

        mSubtitleFollowers.setOnClickListener(getActionButtonClickListener(profileCell.getSecondarySubtitleButton(), clickListener));
        increaseClickAreaForView(mSubtitleFollowers);
        mProfileButton1Layout.setOnClickListener(getActionButtonClickListener(profileCell.getProfileButton1(), clickListener));
        increaseClickAreaForView(mProfileButton1Layout);
        mProfileButton2Layout.setOnClickListener(getActionButtonClickListener(profileCell.getProfileButton2(), clickListener));
        increaseClickAreaForView(mProfileButton2Layout);
    }

}

/*
 * Binds a strip of three model buttons: an image-only primary button and two text buttons, each
 * inside its own layout. Each button's icon is chosen from its image name and, for some names, its
 * enabled state. The tertiary button also controls a background view, which is shown only while
 * its image name is expand. setClickListener builds listeners from the same model buttons and the
 * supplied listener. It attaches them to the primary image and to the secondary and tertiary
 * layouts, so each whole layout, not just its text, takes the touch.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tunein.base.R;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;

class ProfileButtonStripViewHolder extends ViewModel.ViewModelViewHolder {

    public ProfileButtonStripViewHolder(View itemView) {
        super(itemView);
        mPrimaryButton = (ImageView) itemView.findViewById(R.id.primary_button);
        mSecondaryButton = (TextView) itemView.findViewById(R.id.secondary_button);
        mTertiaryButton = (TextView) itemView.findViewById(R.id.tertiary_button);
        mSecondaryButtonLayout = (ViewGroup) itemView.findViewById(R.id.secondary_button_layout);
        mTertiaryButtonLayout = (ViewGroup) itemView.findViewById(R.id.tertiary_button_layout);
        mBackground = itemView.findViewById(R.id.background);
    }

    @Override
    public void bind() {
        ProfileButtonStrip model = (ProfileButtonStrip) mModel;
        updateButtonView(mPrimaryButton, model.getPrimaryButton(), getImageResId(model.getPrimaryButton()));
        // Both text buttons use the same enabled and disabled colour pair. Only the tertiary call
        // also passes the background view, which selects the local seven-argument overload below.
        updateButtonView(mSecondaryButton, mSecondaryButtonLayout, model.getSecondaryButton(), getImageResId(model.getSecondaryButton()),
                R.color.strip_button_text, R.color.strip_button_text_disabled);
        updateButtonView(mTertiaryButton, mTertiaryButtonLayout, model.getTertiaryButton(), getImageResId(model.getTertiaryButton()),
                R.color.strip_button_text, R.color.strip_button_text_disabled, mBackground);
    }

    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        ProfileButtonStrip model = (ProfileButtonStrip) mModel;

        mPrimaryButton.setOnClickListener(getActionButtonClickListener(model.getPrimaryButton(), clickListener));
        increaseClickAreaForView(mPrimaryButton);

        mSecondaryButtonLayout.setOnClickListener(getActionButtonClickListener(model.getSecondaryButton(), clickListener));
        increaseClickAreaForView(mSecondaryButtonLayout);

        mTertiaryButtonLayout.setOnClickListener(getActionButtonClickListener(model.getTertiaryButton(), clickListener));
        increaseClickAreaForView(mTertiaryButtonLayout);
    }

    /**
     * For example, follow on a disabled button gives strip_follow_disabled, and on an enabled one
     * gives strip_follow. following and collapse have no disabled variant, and a null button, a
     * null name or an unknown name gives 0.
     */
    private int getImageResId(IViewModelButton viewModelButton) {
        if (viewModelButton == null || viewModelButton.getImageName() == null) return 0;

        switch (viewModelButton.getImageName()) {
            case "play":
                return viewModelButton.isEnabled() ? R.drawable.strip_play : R.drawable.strip_play_disabled;
            case "follow":
                return viewModelButton.isEnabled() ? R.drawable.strip_follow : R.drawable.strip_follow_disabled;
            case "following":
                return R.drawable.strip_following;
            case "expand":
                return viewModelButton.isEnabled() ? R.drawable.strip_expand : R.drawable.strip_expand_disabled;
            case "collapse":
                return R.drawable.strip_collapse;
            default:
                return 0;
        }
    }

    /**
     * The button and its image name are used here without null checks, so the tertiary button must
     * be set and named whenever bind runs. After handling the background, the call goes to the
     * inherited overload with false as the extra boolean argument.
     */
    private void updateButtonView(View button1, ViewGroup button1Layout, IViewModelButton button2, int imageResId, int buttonStyle, int secondaryTypeColor, View background) {
        // The background is only shown while the button offers to expand
        boolean isExpanded = button2.getImageName().equals("expand");
        // For example, image name expand makes the background VISIBLE, while collapse or following
        // makes it GONE.
        setViewVisibility(isExpanded ? View.VISIBLE : View.GONE, background);
        updateButtonView(button1, button1Layout, button2, imageResId, false, buttonStyle, secondaryTypeColor);
    }

    public ImageView mPrimaryButton;
    public TextView mSecondaryButton;
    public TextView mTertiaryButton;
    public ViewGroup mSecondaryButtonLayout;
    public ViewGroup mTertiaryButtonLayout;
    public View mBackground;
}

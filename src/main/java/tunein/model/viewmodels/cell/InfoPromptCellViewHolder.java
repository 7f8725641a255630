/*
 * Renders an info prompt cell. bind empties and refills two containers: one gets a row for each
 * content attribute, and the other gets the footer buttons, followed by a primary button when the
 * footer has one. Footer buttons get click listeners during bind, built with a null listener
 * argument. The primary button's container and model button are kept in fields so that
 * setClickListener can later attach a listener built from the one it receives. bind must therefore
 * run before setClickListener for the primary button to respond to clicks.
 */
package tunein.model.viewmodels.cell;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tunein.base.R;
import tunein.model.viewmodels.ContentAttribute;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.button.ViewModelButton;

class InfoPromptCellViewHolder extends ViewModel.ViewModelViewHolder {

    private ViewGroup mInfoContentsLayout;
    private ViewGroup mInfoButtonsLayout;
    private Resources mResources;
    /**
     * Set only by addPrimaryButton and read by setClickListener; they stay null until a footer
     * with a primary button has been bound.
     */
    private ViewGroup mPrimaryButtonContainer;
    private IViewModelButton mPrimaryViewModelButton;

    public InfoPromptCellViewHolder(View itemView) {
        super(itemView);
        mInfoContentsLayout = (ViewGroup) itemView.findViewById(R.id.tvInfoContents);
        mInfoButtonsLayout = (ViewGroup) itemView.findViewById(R.id.tvInfoButtons);
        mResources = itemView.getResources();
    }

    @Override
    public void bind() {
        InfoPromptCell model = (InfoPromptCell) mModel;

        // Both containers are emptied first because the holder is reused across binds; without
        // this, rows and buttons from the previous model would pile up under the new ones.
        mInfoContentsLayout.removeAllViews();
        mInfoButtonsLayout.removeAllViews();
        for (ContentAttribute attribute : model.getContent().getAttributes()) {
            LinearLayout infoLine = new LinearLayout(itemView.getContext());
            infoLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            infoLine.setOrientation(LinearLayout.HORIZONTAL);

            TextView name = null;

            // Primary attributes show only their value, while the others get a name label placed
            // before the value on the same horizontal row.
            if (!attribute.isPrimary()) {
                name = addContentAttribute(mResources,
                        attribute.getName(),
                        R.color.info_name_text,
                        R.dimen.info_name_text_size,
                        "fonts/Roboto-Medium.ttf",
                        R.dimen.info_padding_top,
                        R.dimen.info_name_padding_right,
                        0,
                        0,
                        false);
            }

            // The value's top padding depends on whether the attribute is primary, so a primary
            // value with no name label in front can be spaced differently from a name-value pair.
            TextView value = addContentAttribute(mResources,
                    attribute.getText(),
                    R.color.info_value_text,
                    R.dimen.info_value_text_size,
                    "fonts/Roboto-Light.ttf",
                    attribute.isPrimary() ? R.dimen.info_primary_padding_top : R.dimen.info_padding_top,
                    0,
                    R.dimen.info_line_spacing,
                    0,
                    false);

            if (name != null) {
                infoLine.addView(name);
            }
            infoLine.addView(value);
            mInfoContentsLayout.addView(infoLine);
        }

        // A missing footer or a null buttons array skips the regular buttons, but the primary
        // button is checked separately below.
        boolean isFooterSet = (model.getFooter() != null) && (model.getFooter().getButtons() != null);
        if (isFooterSet) {
            ViewModelButton[] buttons = model.getFooter().getButtons();
            for (ViewModelButton buttonType : buttons) {
                addContentButton(buttonType.getViewModelButtonType());
            }
        }

        // Because this check does not depend on the buttons array, a footer with only a primary
        // button still shows it; it is added last, so it follows every other footer button in the
        // container.
        boolean isPrimaryButtonSet = (model.getFooter() != null) && (model.getFooter().getPrimaryButton() != null);
        if (isPrimaryButtonSet) {
            addPrimaryButton(model.getFooter().getPrimaryButton().getViewModelButtonType());
        }
    }

    private void addContentButton(IViewModelButton viewModelButton) {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.info_prompt_button, null);
        ImageView buttonImageView = (ImageView) view.findViewById(R.id.ivButton);
        TextView buttonTextView = (TextView) view.findViewById(R.id.tvText);

        // An unknown or missing image name resolves to 0 through getImageResId.
        buttonImageView.setImageResource(getImageResId(viewModelButton));
        buttonTextView.setText(viewModelButton.getTitle());
        // The listener is built with a null argument, so these footer buttons never receive the
        // listener later passed to setClickListener.
        view.setOnClickListener(viewModelButton.getClickListener(null));

        mInfoButtonsLayout.addView(view);
        increaseClickAreaForView(view);
    }

    private void addPrimaryButton(IViewModelButton viewModelButton) {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.primary_button, null);
        // The container, not the whole inflated view, is the clickable target; it is stored with
        // its model button so that setClickListener can wire it after bind.
        mPrimaryButtonContainer = (ViewGroup) view.findViewById(R.id.btnPlayPause);
        mPrimaryViewModelButton = viewModelButton;
        TextView textView = (TextView) mPrimaryButtonContainer.findViewById(R.id.primary_button_text);

        if (textView != null) {
            textView.setText(mPrimaryViewModelButton.getTitle());

            // A resource id of 0 or below means no override, so the layout's own text colour
            // stays; the background check below follows the same rule.
            if (mPrimaryViewModelButton.getTextColorResource() > 0) {
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), mPrimaryViewModelButton.getTextColorResource()));
            }
        }

        if (mPrimaryViewModelButton.getBackgroundResource() > 0) {
            mPrimaryButtonContainer.setBackgroundResource(mPrimaryViewModelButton.getBackgroundResource());
        }

        ProgressBar progressBar = (ProgressBar) mPrimaryButtonContainer.findViewById(R.id.progress_bar);

        if (progressBar != null) {
            // The progress bar is optional in the layout, and when present its visibility follows
            // the model button on every bind.
            progressBar.setVisibility(mPrimaryViewModelButton.showProgressBar()? View.VISIBLE : View.GONE);
        }

        mInfoButtonsLayout.addView(view);
        increaseClickAreaForView(mPrimaryButtonContainer);
    }

    /**
     * Maps the image names share, tweet and link to drawables; a null name or any other name gives
     * 0.
     */
    private int getImageResId(IViewModelButton viewModelButton) {
        if (viewModelButton.getImageName() == null) return 0;

        switch (viewModelButton.getImageName()) {
            case "share":
                return R.drawable.button_share;
            case "tweet":
                return R.drawable.button_tweet;
            case "link":
                return R.drawable.button_link;
            default:
                return 0;
        }

    }

    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        super.setClickListener(clickListener);

        // If no primary button has been added, both fields are still null, and only the base class
        // listener is set.
        if (mPrimaryButtonContainer != null && mPrimaryViewModelButton != null) {
            mPrimaryButtonContainer.setOnClickListener(mPrimaryViewModelButton.getClickListener(clickListener));
        }
    }
}

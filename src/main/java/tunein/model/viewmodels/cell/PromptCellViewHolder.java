/*
 * Binds a prompt cell whose layout is chosen by an integer prompt type. bind first fills the icon,
 * text and two button titles from whatever the model provides. resetViews then hides every
 * optional view and restores start gravity, and a switch reveals the subset the type calls for.
 * Because the holder is recycled, this reset is what stops views revealed for an earlier model
 * from staying visible. setClickListener attaches listeners only to buttons that exist and are
 * enabled, and clears the listener on the others.
 */
package tunein.model.viewmodels.cell;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tunein.base.R;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;

class PromptCellViewHolder extends ViewModel.ViewModelViewHolder {

    public PromptCellViewHolder(View itemView) {
        super(itemView);
        mPromptContents = (ViewGroup) itemView.findViewById(R.id.prompt_contents);
        mPromptIcon = (VolleyImageLoaderImageView) itemView.findViewById(R.id.promptIcon);
        mPromptText = (TextView) itemView.findViewById(R.id.promptText);
        mPromptButtons = (LinearLayout) itemView.findViewById(R.id.tvPromptButtons);
        mPromptButton1 = (TextView) itemView.findViewById(R.id.promptButton1);
        mPromptButton2 = (TextView) itemView.findViewById(R.id.promptButton2);
        mButtonSeparator = itemView.findViewById(R.id.buttonSeparator);
    }

    @Override
    public void bind() {
        PromptCell model = (PromptCell) mModel;

        // A null model field is skipped, so the matching view keeps whatever it showed before; the
        // icon load passes 0 as its placeholder.
        if (model.getImageUrl() != null) {
            VolleyImageLoader.loadImageView(mPromptIcon, model.getImageUrl(), 0);
        }

        if (model.getTitle() != null) {
            mPromptText.setText(model.getTitle());
        }

        if (model.getPromptButton1() != null) {
            mPromptButton1.setText(model.getPromptButton1().getTitle());
        }

        if (model.getPromptButton2() != null) {
            mPromptButton2.setText(model.getPromptButton2().getTitle());
        }

        // This has to run after the text is set and before the switch, because the switch only
        // ever turns views on.
        resetViews();

        // Types 2 to 5 add the separator and button row, but button 2 appears only for types 4 and
        // 5, so types 2 and 3 show a single button. For example, type 5 reveals the contents,
        // icon, separator, button row and button 2. Type 6 shows only the centred button row, and
        // any other value leaves every view hidden by resetViews still hidden.
        switch (model.getPromptType()) {
            case 0:
                setViewVisibility(View.VISIBLE, mPromptContents);
                mPromptText.setGravity(Gravity.CENTER);
                break;
            case 1:
                setViewVisibility(View.VISIBLE, mPromptContents, mPromptIcon);
                break;
            case 2:
                setViewVisibility(View.VISIBLE, mPromptContents, mButtonSeparator, mPromptButtons);
                break;
            case 3:
                setViewVisibility(View.VISIBLE, mPromptContents, mPromptIcon, mButtonSeparator, mPromptButtons);
                break;
            case 4:
                setViewVisibility(View.VISIBLE, mPromptContents, mButtonSeparator, mPromptButtons, mPromptButton2);
                break;
            case 5:
                setViewVisibility(View.VISIBLE, mPromptContents, mPromptIcon, mButtonSeparator, mPromptButtons, mPromptButton2);
                break;
            case 6:
                setViewVisibility(View.VISIBLE, mPromptButtons);
                mPromptButtons.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * mPromptText and mPromptButton1 are not in this list, so their own visibility is never
     * changed here; only the gravity of the text is restored.
     */
    private void resetViews() {
        setViewVisibility(View.GONE, mPromptContents, mPromptIcon,
                mButtonSeparator, mPromptButtons, mPromptButton2);
        mPromptText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mPromptButtons.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        PromptCell model = (PromptCell) mModel;

        // A missing or disabled button gets a null listener, which also removes a listener left
        // from an earlier bind of this recycled view; the click area is enlarged only for enabled
        // buttons.
        if (model.getPromptButton1() != null && model.getPromptButton1().isEnabled()) {
            mPromptButton1.setOnClickListener(getActionButtonClickListener(model.getPromptButton1(), clickListener));
            increaseClickAreaForView(mPromptButton1);
        } else {
            mPromptButton1.setOnClickListener(null);
        }

        if (model.getPromptButton2() != null && model.getPromptButton2().isEnabled()) {
            mPromptButton2.setOnClickListener(getActionButtonClickListener(model.getPromptButton2(), clickListener));
            increaseClickAreaForView(mPromptButton2);
        } else {
            mPromptButton2.setOnClickListener(null);
        }
    }

    private ViewGroup mPromptContents;
    private VolleyImageLoaderImageView mPromptIcon;
    private TextView mPromptText;
    private LinearLayout mPromptButtons;
    private TextView mPromptButton1;
    private TextView mPromptButton2;
    private View mButtonSeparator;
}

/*
 * Carries a content block of text and attributes, plus a footer of buttons with a primary button,
 * all read from the cell's JSON. The cell only hands these parts out. getHolder pairs the
 * info_prompt_cell layout with InfoPromptCellViewHolder.
 */
package tunein.model.viewmodels.cell;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.button.ViewModelButton;

/**
 * Lines of "name: text" content with a footer of buttons.
 */
public class InfoPromptCell extends ViewModelCell {
    /**
     * Null when the JSON has no Content.
     */
    @Expose
    @SerializedName("Content")
    private CellContent mContent;
    @Expose
    @SerializedName("Footer")
    private Footer mFooter;

    /**
     * Unlike the other cells' getters, the footer returns the raw ViewModelButton wrappers and not
     * the concrete button inside them.
     */
    public static class Footer {
        @Expose
        @SerializedName("Buttons")
        private ViewModelButton[] mButtons;
        @Expose
        @SerializedName("PrimaryButton")
        private ViewModelButton mPrimaryButton;

        public ViewModelButton[] getButtons() {
            return mButtons;
        }

        public ViewModelButton getPrimaryButton() {
            return mPrimaryButton;
        }
    }

    public CellContent getContent() {
        return mContent;
    }

    public Footer getFooter() {
        return mFooter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.info_prompt_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new InfoPromptCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 17;
    }
}

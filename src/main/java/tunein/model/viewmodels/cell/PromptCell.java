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
 * A prompt: text with an optional icon and up to two buttons.
 */
public class PromptCell extends ViewModelCell {
    @Expose
    @SerializedName("PromptButton1")
    private ViewModelButton mPromptButton1;
    @Expose
    @SerializedName("PromptButton2")
    private ViewModelButton mPromptButton2;

    public String getImageUrl() {
        return mLogoUrl;
    }

    public IViewModelButton getPromptButton1() {
        return mPromptButton1 == null ? null : mPromptButton1.getViewModelButtonType();
    }

    public IViewModelButton getPromptButton2() {
        return mPromptButton2 == null ? null : mPromptButton2.getViewModelButtonType();
    }

    /**
     * Which parts show: 6 is the buttons alone (no text); otherwise 1 for the icon, plus 2 for the
     * first button and 2 more for the second.
     */
    public int getPromptType() {
        if (mTitle == null) {
            return 6;
        }
        int type = mLogoUrl != null ? 1 : 0;
        if (getPromptButton1() != null) {
            type += 2;
            if (getPromptButton2() != null) {
                type += 2;
            }
        }
        return type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prompt_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new PromptCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 5;
    }
}

/*
 * Puts a cell under a header that has its own text and a "more" button. It also maps the base
 * cell's image key to a status icon through getStatusDrawableForKey. The cell is shown through
 * PivotViewHolder with the pivot_cell layout.
 */
package tunein.model.viewmodels.cell;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.button.ViewModelButton;

/**
 * A cell under a header line that has its own text and a "more" button.
 */
public class PivotCell extends ViewModelCell {
    @Expose
    @SerializedName("Header")
    private Header mHeader;

    /**
     * Either part may be null when the JSON leaves it out; getMoreButton returns the wrapper, not
     * the concrete button inside it.
     */
    public static class Header {
        @Expose
        @SerializedName("Text")
        private String mText;
        @Expose
        @SerializedName("MoreButton")
        private ViewModelButton mMoreButton;

        public String getText() {
            return mText;
        }

        public ViewModelButton getMoreButton() {
            return mMoreButton;
        }
    }

    public Header getHeader() {
        return mHeader;
    }

    /**
     * The icon for the cell's image key, or 0 (no icon).
     */
    public int getIconResourceId() {
        // isEmpty catches both null and "", so getStatusDrawableForKey only ever sees a non-empty
        // key.
        return TextUtils.isEmpty(mImageKey) ? 0 : getStatusDrawableForKey(mImageKey);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pivot_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new PivotViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 30;
    }
}

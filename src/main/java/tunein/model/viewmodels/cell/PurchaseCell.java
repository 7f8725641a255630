/*
 * Extends the square image cell with an optional buy button and brings its own purchase_cell
 * layout, PurchaseCellViewHolder and view type 20.
 */
package tunein.model.viewmodels.cell;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.library.R;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.button.ViewModelButton;

/**
 * A square image cell with a buy button.
 */
public class PurchaseCell extends SquareImageCell {
    @Expose
    @SerializedName("BuyButton")
    private ViewModelButton mBuyButton;

    public IViewModelButton getBuyButton() {
        // Null when the JSON has no BuyButton; otherwise the concrete button inside the wrapper.
        return mBuyButton == null ? null : mBuyButton.getViewModelButtonType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new PurchaseCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 20;
    }
}

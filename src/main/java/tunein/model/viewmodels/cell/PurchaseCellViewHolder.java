/*
 * Extends the square image cell holder with a buy button. bind and setClickListener each run the
 * base implementation first. bind then shows the model's buy button as text with no image, and
 * setClickListener attaches a listener built from that button and the supplied listener.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.TextView;

import tunein.base.R;
import tunein.model.viewmodels.IViewModelClickListener;

public class PurchaseCellViewHolder extends SquareImageCell.SquareImageCellViewHolder {

    public PurchaseCellViewHolder(View itemView) {
        super(itemView);
        mBuyButtonText = (TextView) itemView.findViewById(R.id.buyButtonText);
    }

    @Override
    public void bind() {
        super.bind();

        PurchaseCell model = (PurchaseCell) mModel;

        updateButtonView(mBuyButtonText, model.getBuyButton(), 0);
        // The click area is enlarged on every bind, while the listener itself is attached only in
        // setClickListener.
        increaseClickAreaForView(mBuyButtonText);
    }

    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        super.setClickListener(clickListener);

        PurchaseCell model = (PurchaseCell) mModel;
        mBuyButtonText.setOnClickListener(getActionButtonClickListener(model.getBuyButton(), clickListener));
    }

    private TextView mBuyButtonText;
}

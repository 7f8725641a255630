/*
 * Binds a pivot cell from a PivotCell model. It shows an icon taken from a resource id, a title, a
 * subtitle and the header's text as the cell title. It also loads a logo by URL and shows the
 * header's more button as a text action. The more button's listener is built during bind with a
 * null listener argument, and the class does not override setClickListener.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tunein.base.R;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.button.ViewModelButton;

class PivotViewHolder extends ViewModel.ViewModelViewHolder {

    public PivotViewHolder(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.icon);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mLogo = (VolleyImageLoaderImageView) itemView.findViewById(R.id.logo);
        mCellTitle = (TextView) itemView.findViewById(R.id.cell_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.subtitle);
        mMoreAction = (TextView) itemView.findViewById(R.id.more_action);
    }

    @Override
    public void bind() {
        PivotCell model = (PivotCell) mModel;

        mIcon.setImageResource(model.getIconResourceId());
        mTitle.setText(model.getTitle());
        mSubtitle.setText(model.getSubtitle());
        mCellTitle.setText(model.getHeader().getText());

        VolleyImageLoader.loadImageView(mLogo, model.getLogoUrl(), R.color.image_placeholder);

        // The header and its more button are dereferenced without checks, so any model bound here
        // must supply both.
        ViewModelButton moreAction = model.getHeader().getMoreButton();
        addContentButton(moreAction.getViewModelButtonType());
    }

    /**
     * The button is written into one fixed TextView rather than an inflated view, so each rebind
     * replaces its title and listener instead of adding another button.
     */
    private void addContentButton(IViewModelButton viewModelButton) {
        mMoreAction.setText(viewModelButton.getTitle());
        mMoreAction.setOnClickListener(viewModelButton.getClickListener(null));
        increaseClickAreaForView(mMoreAction);
    }

    private ImageView mIcon;
    private TextView mTitle;
    private VolleyImageLoaderImageView mLogo;
    private TextView mCellTitle;
    private TextView mSubtitle;
    private TextView mMoreAction;
}

/*
 * A footer cell placed under a container that can show a navigation link. It uses the
 * container_footer_cell layout and view type 28. Its holder hides the link text when the cell has
 * no navigation. Otherwise it shows the navigation's title and attaches the click listener that
 * the navigation builds.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.TextView;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.ViewModelContainerNavigation;

// This class represents the footer cell of a container, showing its optional navigation link.

public class ViewModelContainerFooterCell extends ViewModelCell {

    /**
     * Set directly by whoever creates the cell; null means the footer shows no link.
     */
    public ViewModelContainerNavigation mContainerNavigation;

    @Override
    protected int getLayoutId() {
        return R.layout.container_footer_cell;
    }

    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new ContainerFooterCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 28;
    }

    private static class ContainerFooterCellViewHolder extends ViewModel.ViewModelViewHolder {

        private TextView mNavigationText;

        public ContainerFooterCellViewHolder(View view) {
            super(view);
            mNavigationText = (TextView) view.findViewById(R.id.container_navigation_text);
        }

        @Override
        public void bind() {
            // For any other model type, bind does nothing and leaves the text view as it was.
            if (mModel instanceof ViewModelContainerFooterCell) {
                ViewModelContainerFooterCell footerCell = (ViewModelContainerFooterCell) mModel;
                if (footerCell.mContainerNavigation == null) {
                    // No navigation means the link text is hidden with GONE, so it takes no space.
                    mNavigationText.setVisibility(View.GONE);
                } else {
                    mNavigationText.setVisibility(View.VISIBLE);
                    mNavigationText.setText(footerCell.mContainerNavigation.getTitle());
                    // The navigation builds its own listener, and null is passed where a cell
                    // click listener would go.
                    mNavigationText.setOnClickListener(footerCell.mContainerNavigation.getClickListener(null));
                }
            }
        }
    }

}

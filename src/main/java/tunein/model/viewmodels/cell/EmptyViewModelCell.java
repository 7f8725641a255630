package tunein.model.viewmodels.cell;

import android.view.View;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;

/**
 * Stands in the list for a view model that could not be parsed; it shows nothing.
 */
public class EmptyViewModelCell extends ViewModelCell {
    @Override
    protected int getLayoutId() {
        return R.layout.empty_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 27;
    }

    private static class EmptyViewHolder extends ViewModel.ViewModelViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind() {
            // The empty view has nothing to show.
        }
    }
}

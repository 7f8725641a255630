/*
 * A cell that shows only its model's title in the url_cell layout, with view type 4, through a
 * holder whose bind copies the title into a single text view.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.TextView;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;

public class UrlCell extends ViewModelCell {
    @Override
    protected int getLayoutId() {
        return R.layout.url_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new UrlCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    private static class UrlCellViewHolder extends ViewModel.ViewModelViewHolder {
        private TextView mText;

        public UrlCellViewHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.url_title_text);
        }

        @Override
        public void bind() {
            // No cast is needed because getTitle is available on the base model type.
            mText.setText(mModel.getTitle());
        }
    }
}

/*
 * Shows a title over a subtitle text and limits the text to three lines unless the cell is marked
 * expanded. setExpanded only records the flag and does not touch any view. The holder reads the
 * flag when it binds, so a change shows only after the cell is bound again.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.TextView;

import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;

/**
 * A title over a text (the subtitle) that shows its first lines until it is grown; Grow and Shrink
 * actions with the cell's reference id set that.
 */
public class ExpandableTextCell extends ViewModelCell {
    /**
     * Number of lines shown while the cell is collapsed.
     */
    private static final int SHRUNK_LINES = 3;

    /**
     * Starts false, so a new cell shows collapsed.
     */
    private boolean mIsExpanded;

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.expandable_text_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new ExpandableTextViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 29;
    }

    private static class ExpandableTextViewHolder extends ViewModel.ViewModelViewHolder {
        private final TextView mTitle;
        private final TextView mText;

        ExpandableTextViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mText = (TextView) view.findViewById(R.id.subtitle);
        }

        @Override
        public void bind() {
            // The holder class is private, so only this cell's getHolder creates it, and its model
            // is always an ExpandableTextCell.
            ExpandableTextCell cell = (ExpandableTextCell) mModel;
            mTitle.setText(cell.getTitle());
            mText.setText(cell.getSubtitle());
            // Integer.MAX_VALUE removes the limit, so every line of the text shows.
            mText.setMaxLines(cell.mIsExpanded ? Integer.MAX_VALUE : SHRUNK_LINES);
        }
    }
}

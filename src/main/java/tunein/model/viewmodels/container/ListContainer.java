/*
 * A vertical-list container whose holder shows the title, the lock icon and, when allowed, a pivot
 * link. The pivot gets its click listener separately, when the holder's listener is set.
 */
package tunein.model.viewmodels.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModelContainer;
import tunein.model.viewmodels.ViewModelContainerNavigation;

public class ListContainer extends ViewModelContainer {
    protected ViewModelViewHolder getHolder(View itemView) {
        return new ListViewHolder(itemView);
    }

    protected int getLayoutId() {
        return R.layout.list_container;
    }

    /**
     * This returns 1, while bind() shows the pivot only for 0, so this class and the shown
     * subclasses never display the pivot.
     */
    public int getNavigationPosition() {
        return 1;
    }

    public int getViewType() {
        return 7;
    }

    private static class ListViewHolder extends ViewModelViewHolder {
        private ImageView mLockedImage;
        private TextView mPivot;
        private TextView mTitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            this.mTitle = (TextView) itemView.findViewById(R.id.title);
            this.mLockedImage = (ImageView) itemView.findViewById(R.id.locked_content);
            this.mPivot = (TextView) itemView.findViewById(R.id.pivot);
        }

        public void bind() {
            // Unlike the gallery holder, this holder requires the title view and sets the title
            // even when it is empty.
            this.mTitle.setText(this.mModel.getTitle());
            if (this.mLockedImage != null) {
                this.mLockedImage.setVisibility(this.mModel.isLocked() ? View.VISIBLE : View.GONE);
            }
            if (this.mPivot != null) {
                ViewModelContainerNavigation pivot = ((ViewModelContainer) this.mModel).getViewModelPivot();
                if (pivot == null || ((ViewModelContainer) this.mModel).getNavigationPosition() != 0) {
                    this.mPivot.setVisibility(View.GONE);
                    return;
                }
                this.mPivot.setVisibility(View.VISIBLE);
                this.mPivot.setText(pivot.getTitle());
            }
        }

        public void setClickListener(IViewModelClickListener clickListener) {
            // Reads the pivot from the model, so mModel must already be set. This override does
            // not call the base setClickListener, whereas the gallery holder does.
            ViewModelContainerNavigation pivot = ((ViewModelContainer) this.mModel).getViewModelPivot();
            if (pivot != null && this.mPivot != null) {
                this.mPivot.setOnClickListener(pivot.getClickListener(clickListener));
            }
        }
    }
}

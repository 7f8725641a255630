/*
 * A horizontally scrolling container. Its holder binds the child cells into a horizontal
 * RecyclerView and shows or hides the title, lock icon and pivot link. It also installs a scroll
 * listener that, once scrolling stops, nudges the list so that a child lines up with the left
 * edge. Subclasses change only the layout and view type and reuse this holder. The click listener
 * reaches the inner adapter only when the holder can handle simple clicks.
 */
package tunein.model.viewmodels.container;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tunein.adapters.browse.ViewModelAdapter;
import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.ViewModelContainer;
import tunein.model.viewmodels.ViewModelContainerNavigation;

public class GalleryContainer extends ViewModelContainer {
    /**
     * Returns the child's x plus half its width, which is its horizontal centre; a null or not yet
     * measured view gives 0. For example, x=-100 and width 300 gives -100+150 = 50.
     */
    private static int getLeftViewOffset(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getMeasuredWidth() == 0) {
            return 0;
        }
        return ((int) view.getX()) + (view.getMeasuredWidth() / 2);
    }

    protected ViewModelViewHolder getHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    protected int getLayoutId() {
        return R.layout.gallery_container;
    }

    public int getViewType() {
        return 8;
    }

    public boolean scrollsHorizontally() {
        return true;
    }

    private static class GalleryViewHolder extends ViewModelViewHolder {
        private List<ViewModelCell> mChildren;
        private ImageView mLockedImage;
        private TextView mPivot;
        private RecyclerView mRecyclerView;
        /**
         * Held so that each bind removes the previous listener before adding a new one.
         */
        private RecyclerView.OnScrollListener mScrollListener;
        private TextView mTitle;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.mRecyclerView = (RecyclerView) itemView.findViewById(R.id.grid);
            this.mTitle = (TextView) itemView.findViewById(R.id.title);
            this.mLockedImage = (ImageView) itemView.findViewById(R.id.locked_content);
            this.mPivot = (TextView) itemView.findViewById(R.id.pivot);
        }

        public void bind() {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL.
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mRecyclerView.getContext(), 0, false));
            this.mRecyclerView.setAdapter(new ViewModelAdapter(((ViewModelContainer) this.mModel).getChildren()));
            this.mChildren = ((ViewModelContainer) this.mModel).getChildren();
            if (this.mTitle != null) {
                String title = this.mModel.getTitle();
                if (TextUtils.isEmpty(title)) {
                    this.mTitle.setVisibility(View.GONE);
                } else {
                    this.mTitle.setText(title);
                    this.mTitle.setVisibility(View.VISIBLE);
                }
            }
            if (this.mLockedImage != null) {
                this.mLockedImage.setVisibility(this.mModel.isLocked() ? View.VISIBLE : View.GONE);
            }
            ViewModelContainerNavigation pivot = ((ViewModelContainer) this.mModel).getViewModelPivot();
            // The pivot shows only when the container has one and its navigation position is 0.
            if (pivot == null || ((ViewModelContainer) this.mModel).getNavigationPosition() != 0) {
                this.mPivot.setVisibility(View.GONE);
            } else {
                this.mPivot.setVisibility(View.VISIBLE);
                this.mPivot.setText(pivot.getTitle());
                // A null listener is handed to the pivot here, whereas ListContainer passes the
                // holder's click listener.
                this.mPivot.setOnClickListener(pivot.getClickListener(null));
            }
            int spacing = (int) TuneIn.get().getResources().getDimension(R.dimen.click_area_padding);
            // Widens the pivot's touch area by the click-area padding on one side.
            increaseClickAreaForView(this.mPivot, 0, 0, spacing, 0);
            if (this.mScrollListener != null) {
                this.mRecyclerView.removeOnScrollListener(this.mScrollListener);
            }
            this.mScrollListener = new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // Alignment happens only once scrolling has stopped.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // The child under the list's left edge at y=0 is the one to align.
                            View viewUnder = recyclerView.findChildViewUnder(recyclerView.getX(), 0.0F);
                            int pos = recyclerView.getChildLayoutPosition(viewUnder);
                            // Adjusts only when the list can still scroll both ways and that child
                            // is not already flush at x=0; at either end of the list nothing
                            // moves.
                            if (viewUnder != null && recyclerView.canScrollHorizontally(-1) && recyclerView.canScrollHorizontally(1) && viewUnder.getX() != 0.0F) {
                                // When the child's centre is still past the left edge, more than
                                // half of it is visible, so the list scrolls to bring that child
                                // into view.
                                if (GalleryContainer.getLeftViewOffset(viewUnder) > 0) {
                                    recyclerView.smoothScrollToPosition(pos);
                                    return;
                                } else {
                                    // Otherwise most of the child is hidden, so the list scrolls
                                    // forward past it. For example, x=-250 and width 300 gives an
                                    // offset of -100, and 150-100 = 50 pixels puts its right edge
                                    // at 0.
                                    recyclerView.smoothScrollBy((viewUnder.getMeasuredWidth() / 2) - Math.abs(GalleryContainer.getLeftViewOffset(viewUnder)), 0);
                                    return;
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
            };
            this.mRecyclerView.addOnScrollListener(this.mScrollListener);
        }

        public void setClickListener(IViewModelClickListener clickListener) {
            super.setClickListener(clickListener);
            // The adapter exists only after bind() has set it, hence the null check.
            if (canHandleSimpleClick()) {
                ViewModelAdapter adapter = (ViewModelAdapter) this.mRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setClickListener(clickListener);
                }
            }
        }
    }
}

/*
 * Binds a carousel container. Each bind sets a horizontal pre-caching layout with snap-to-item and
 * fills an adapter with the container's child cells. It then either centres a single image or
 * starts timed auto-rotation. The rotation runnable and its main-thread handler are static, so
 * every carousel holder shares them, and creating a holder cancels any pending rotation. A user
 * drag also cancels rotation.
 */
package tunein.model.viewmodels.container;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import tunein.adapters.browse.ViewModelAdapter;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.ViewModelContainer;

class CarouselViewHolder extends ViewModel.ViewModelViewHolder {
    /**
     * Only one rotation is scheduled at a time across all carousel holders; each new one replaces
     * the last.
     */
    private static AnimationRunnable sAnimator;
    private static Handler sHandler;
    private List<ViewModelCell> mChildren;
    private final CarouselContainer mContainer;
    private final RecyclerView mRecyclerView;
    /**
     * Kept so that a rebind can remove the previous centring decoration instead of stacking
     * another one.
     */
    private RecyclerView.ItemDecoration mCenterDecoration;

    public CarouselViewHolder(CarouselContainer carousel, View itemView) {
        super(itemView);
        this.mRecyclerView = itemView.findViewById(R.id.carousel);
        this.mContainer = carousel;
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        if (sAnimator != null) {
            sHandler.removeCallbacks(sAnimator);
        }
    }

    public void bind() {
        // Horizontal layout that also lays out 1200 pixels beyond the visible area.
        this.mRecyclerView.setLayoutManager(new PreCachingLayoutManager(this.mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false, 1200));
        // Clears any previous fling listener first, because attaching a LinearSnapHelper to a list
        // that already has one throws an IllegalStateException.
        this.mRecyclerView.setOnFlingListener(null);
        new LinearSnapHelper().attachToRecyclerView(this.mRecyclerView);
        this.mChildren = ((ViewModelContainer) this.mModel).getChildren();
        this.mRecyclerView.setAdapter(new ViewModelAdapter(this.mChildren));
        // A single child gets no rotation; it is centred with side insets instead.
        if (this.mChildren.size() == 1) {
            if (this.mCenterDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mCenterDecoration);
            }
            this.mCenterDecoration = new RecyclerView.ItemDecoration() {
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (view instanceof ImageView) {
                        int parentWidth = parent.getMeasuredWidth();
                        // Falls back to the minimum width when the child has not been measured yet
                        // and its measured width is 0.
                        int width = view.getMeasuredWidth() == 0 ? view.getMinimumWidth() : view.getMeasuredWidth();
                        if (parentWidth > width) {
                            // Equal insets on both sides centre the image, for example parent 1080
                            // and image 600 gives (1080-600)/2 = 240 on each side.
                            int inset = Math.max(0, (parentWidth - width) / 2);
                            outRect.set(inset, 0, inset, 0);
                        }
                    }
                }
            };
            this.mRecyclerView.addItemDecoration(this.mCenterDecoration);
        } else if (this.mChildren != null) {
            if (sAnimator != null) {
                sHandler.removeCallbacks(sAnimator);
            }
            // A zero rotation time falls back to the runnable's 6000 ms default, and the child
            // count lets run() wrap to the first item after the last.
            sAnimator = new AnimationRunnable(this.mRecyclerView, sHandler, this.mContainer.getRotationTime(), this.mChildren.size());
            sAnimator.animate();
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // A user drag cancels auto-rotation, and nothing in this listener restarts it.
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            CarouselViewHolder.sHandler.removeCallbacks(CarouselViewHolder.sAnimator);
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }
}

/*
 * Auto-advances a horizontal RecyclerView carousel. animate() schedules this runnable on the
 * handler after the rotation interval, and run() scrolls one item forward, or back to the first,
 * and then reschedules itself. Only a weak reference to the list is held, and rotation stops once
 * the list is gone or detached from its window.
 */
package tunein.model.viewmodels.container;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

class AnimationRunnable implements Runnable {
    private int mAnimationTime;
    private int mCount;
    private Handler mHandler;
    private WeakReference<RecyclerView> mRef;

    public AnimationRunnable(RecyclerView recyclerView, Handler handler, int time, int count) {
        this.mRef = new WeakReference<>(recyclerView);
        this.mCount = count;
        this.mHandler = handler;
        if (time == 0) {
            // Default rotation interval in milliseconds
            time = 6000;
        }
        this.mAnimationTime = time;
    }

    public void animate() {
        if (this.mHandler != null) {
            this.mHandler.postDelayed(this, this.mAnimationTime);
        }
    }

    public void run() {
        RecyclerView recyclerView = this.mRef.get();
        // Without the attached check, run would keep scrolling and rescheduling for a list that is
        // no longer on screen.
        if (recyclerView != null && recyclerView.isAttachedToWindow()) {
            // Horizontal midpoint of the list, for example x=0 and width=1080 gives (0+1080)/2 =
            // 540; the child under that point at y=0 is taken as the current item.
            float centerOfView = (recyclerView.getX() + (recyclerView.getX() + recyclerView.getWidth())) / 2.0F;
            View view = recyclerView.findChildViewUnder(centerOfView, 0.0F);
            int position = recyclerView.getChildLayoutPosition(view);
            if (position < this.mCount - 1) {
                recyclerView.smoothScrollToPosition(position + 1);
            } else {
                recyclerView.scrollToPosition(0);
            }
            animate();
        }
    }
}

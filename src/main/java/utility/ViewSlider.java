/*
 * Shows or hides one child of a FrameLayout at a time with slide animations, and tracks which
 * child is active. A request to show a new child while another is active first slides the old one
 * out, then shows the new one through a chained completion runnable. For animated changes, each
 * completion runnable is stored per child index. It runs through checkLastRunnable from whichever
 * comes first, the animation's end callback or a delayed post after its duration; removal from the
 * map makes the later path a no-op. Calls from other threads are re-posted to this view.
 */
package utility;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class ViewSlider extends FrameLayout {
	private Handler handler = null;	
	/**
	 * Holds at most one pending completion per child index; a later put for the same index
	 * replaces the earlier one.
	 */
	private SparseArray<Runnable> runnables = new SparseArray<Runnable>();
	/**
	 * -1 means no child is active.
	 */
	private int activeChild = -1;
	private long threadId = 0;
		
	private void init() {
		this.threadId = Thread.currentThread().getId();
		// A Handler created with no arguments is bound to the Looper of the constructing thread.
		this.handler = new Handler();
	}
	
	public ViewSlider(final Context context) {
		super(context);
		init();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// After clearing, pending delayed checks find nothing, so completions never run after
		// detach.
		runnables.clear();
	}
	
	public ViewSlider(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ViewSlider(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void checkLastRunnable(final int index) {
		// Reading and then removing means whichever path arrives second finds null, so r runs at
		// most once.
		final Runnable r = runnables.get(index);
		runnables.remove(index);
		if (r != null) {
			handler.removeCallbacks(r);
			r.run();
		}
		
	}
	
	@Override
	public void setVisibility(final int visibility) {
		setAnimation(null);
		super.setVisibility(visibility);
	}
	
	
	/**
	 * state true shows and false hides the child at index, and r runs once the change is complete.
	 * For example, with child 0 active, showChild(2, true, true, r) slides 0 out, then in its
	 * completion shows 2, and r runs after 2 has slid in.
	 */
	public void showChild(final int index, final boolean state, final boolean animated, final Runnable r) {		
		if (Thread.currentThread().getId() != threadId) {
			post(new Runnable() {
				
				@Override
				public void run() {
					showChild(index, state, animated, r);
				}
			});
			return;
		}
		else if (index < 0 || index >= getChildCount()) {
			return;
		}
		else if (activeChild >= 0 && activeChild != index && state && animated) {
			// Hide the currently active child first, then show the requested one.
			showChild(activeChild, false, true, new Runnable() {
					
					@Override
					public void run() {
						showChild(index, true, true, r);
					}
			});
			return;
		}
		else if (state && activeChild == index) {
			return;
		}
		final View child = getChildAt(index);
		if (state) {
			activeChild = index;
		}
		else {
			if (activeChild == index) {
				activeChild = -1;
			}
		}
		// Only a real visibility change is animated; hidden children are INVISIBLE, not GONE.
		final boolean show = child.getVisibility() == View.VISIBLE;
		final boolean change = show != state; 
		Animation a = null;
		if (animated && change) {
			Context c = getContext();
			// Slides in from the left with deceleration and out to the right with acceleration,
			// both with factor 2.
			final int animationResource = state ? android.R.anim.slide_in_left : android.R.anim.slide_out_right;
			a = Utils.safeLoadAnimation(c, animationResource);
			if (a != null) {
				final Interpolator itr = state ? new DecelerateInterpolator(2f) : new AccelerateInterpolator(2f);
				a.setInterpolator(itr);
				if (r != null) {
					a.setAnimationListener(new AnimationListener() {
						
						
						public void onAnimationStart(final Animation animation) {
						}
						
						
						public void onAnimationRepeat(final Animation animation) {
						}
						
						
						public void onAnimationEnd(final Animation animation) {
							if (child != null) {
								child.setAnimation(null);
							}								
							checkLastRunnable(index);
						}
					});
				}
				// The end state comes from the visibility set below, not from the animation's
				// final transform.
				a.setFillAfter(false);
			}
		}
		if (change) {
			if (a != null) {
				child.setAnimation(a);
			}
			child.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
		}
		if (r != null) {
			// With no animation, whether from no change, no animation request or a failed load, r
			// runs synchronously before returning.
			if (a == null) {
				r.run();
			}
			else {
				runnables.put(index, r);
				// A check for r is also posted after the animation's duration. Whichever of the two paths
				// reaches checkLastRunnable first takes r out of the map.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						checkLastRunnable(index);
					}
				}, a.getDuration());
			}
		}
	}
	
}

package tunein.ui.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ViewFlipper;

import utility.ListViewEx;

final class UIUtils$1 implements AnimationListener
{
    final int current;
    final ViewFlipper flipper;
    
    UIUtils$1(final ViewFlipper flipper, final int current) {
        this.flipper = flipper;
        this.current = current;
    }
    
    /**
     * Uses the child index captured when the listener was created. A missing flipper, child or
     * list, or a list that is not a ListViewEx, is skipped.
     */
    public void onAnimationEnd(final Animation animation) {
        if (this.flipper != null) {
            final View child = this.flipper.getChildAt(this.current);
            if (child != null) {
                final View viewById = child.findViewById(R.id.listResults);
                if (viewById != null && viewById instanceof ListViewEx) {
                    ((ListViewEx)viewById).removeLogos();
                }
            }
        }
    }
    
    public void onAnimationRepeat(final Animation animation) {
    }
    
    public void onAnimationStart(final Animation animation) {
    }
}

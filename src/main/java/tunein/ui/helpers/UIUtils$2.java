package tunein.ui.helpers;

import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;

final class UIUtils$2 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PorterDuffColorFilter colorFilter;
    final ViewGroup decorView;
    final String overflowDescription;
    
    UIUtils$2(final ViewGroup decorView, final String overflowDescription, final PorterDuffColorFilter colorFilter) {
        this.decorView = decorView;
        this.overflowDescription = overflowDescription;
        this.colorFilter = colorFilter;
    }
    
    public void onGlobalLayout() {
        final ArrayList<View> list = new ArrayList<View>();
        // Flag 2 is FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so views are matched by content
        // description, not by displayed text.
        this.decorView.findViewsWithText(list, this.overflowDescription, 2);
        // Stays registered until a match appears. It then tints the first match and removes
        // itself, so the tint is applied only once.
        if (list.isEmpty()) {
            return;
        }
        ((ImageView)list.get(0)).setColorFilter(this.colorFilter);
        UIUtils.removeGlobalOnLayoutListener(this.decorView, this);
    }
}

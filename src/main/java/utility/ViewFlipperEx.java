package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the catalog screens: one page per catalog level, the shown level on top.
 */
public class ViewFlipperEx extends ViewFlipper {
    public ViewFlipperEx(Context context) {
        super(context);
    }

    public ViewFlipperEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

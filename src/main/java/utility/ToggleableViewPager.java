/*
 * A plain ViewPager subclass; with only the attribute-set constructor, it is built from layouts.
 */
package utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, declared in layouts.
 */
public class ToggleableViewPager extends ViewPager {
    public ToggleableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

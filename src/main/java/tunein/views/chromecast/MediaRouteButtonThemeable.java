/*
 * Media-route button that tints its remote-indicator drawable with a color read from the
 * ThemeableMediaRouteButton styleable. The setRemoteIndicatorDrawable override records each
 * drawable it receives, and the constructor then puts a color filter on the recorded drawable and
 * sets it back.
 */
package tunein.views.chromecast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

public class MediaRouteButtonThemeable extends MediaRouteButton {

    private final int color;
    private Drawable originalDrawable;

    public MediaRouteButtonThemeable(Context context) {
        this(context, null);
    }

    public MediaRouteButtonThemeable(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.mediarouter.R.attr.mediaRouteButtonStyle);
    }

    public MediaRouteButtonThemeable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, tunein.library.R.styleable.ThemeableMediaRouteButton, defStyleAttr, 0);
        // Reads attribute index 0, which is 0 when the attribute is not set.
        color = a.getColor(0, 0);

        a.recycle();
        applyColorToRemoteIndicator();
    }

    private void applyColorToRemoteIndicator() {
        // Only non-null if setRemoteIndicatorDrawable ran during the superclass constructor. With
        // nothing recorded, no tint is applied.
        if (originalDrawable == null) {
            return;
        }

        originalDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setRemoteIndicatorDrawable(originalDrawable);
    }

    @Override
    public void setRemoteIndicatorDrawable(Drawable d) {
        originalDrawable = d;
        super.setRemoteIndicatorDrawable(d);
    }
}

/*
 * AppCompat media-route button that builds its own themed context, so its look comes from the two
 * styles layered here and not from the hosting activity's theme. Every constructor funnels into
 * the three-argument one, which wraps the context before passing it on.
 */
package tunein.views.chromecast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import tunein.library.R;

/**
 * Theme-stable version of AppCompat MediaRouteButton.
 */
public class MediaRouteButtonHoloDark extends android.support.v7.app.MediaRouteButton {

    public MediaRouteButtonHoloDark(Context context) {
        this(context, null);
    }

    public MediaRouteButtonHoloDark(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.mediarouter.R.attr.mediaRouteButtonStyle);
    }

    public MediaRouteButtonHoloDark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getThemedContext(context), attrs, defStyleAttr);
    }

    /**
     * The inner wrapper applies MediaRouteButtonBase and the outer one applies
     * MediaRouteButtonHoloDark on top, so an attribute set in both takes the HoloDark value.
     */
    private static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(new ContextThemeWrapper(context,
                R.style.MediaRouteButtonBase), R.style.MediaRouteButtonHoloDark);
    }
}

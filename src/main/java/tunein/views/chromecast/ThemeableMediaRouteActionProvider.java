/*
 * Action provider that makes the menu's media-route button a MediaRouteButtonThemeable, so the
 * button takes its tint color from its style attributes.
 */
package tunein.views.chromecast;

import android.content.Context;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;

public class ThemeableMediaRouteActionProvider extends MediaRouteActionProvider {
    public ThemeableMediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        return new MediaRouteButtonThemeable(getContext());
    }
}

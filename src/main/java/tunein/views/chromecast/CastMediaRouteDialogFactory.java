/*
 * Supplies a media-route dialog factory whose controller dialog is a
 * CastMediaRouteControllerDialogFragment built by its newInstance method.
 */
package tunein.views.chromecast;

import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

import tunein.fragments.common.CastMediaRouteControllerDialogFragment;

public class CastMediaRouteDialogFactory extends MediaRouteDialogFactory {
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return CastMediaRouteControllerDialogFragment.newInstance();
    }
}

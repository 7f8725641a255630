// Stand-in for the media-router library's MediaRouteDialogFactory: makes the route button's
// controller dialog.
package android.support.v7.app;

public class MediaRouteDialogFactory {
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}

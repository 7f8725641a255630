// Stand-in for the media-router library's MediaRouteButton: the cast button. With the device's
// own route selected a click lists the routes found to choose one; with a cast route selected it
// opens the dialog factory's controller dialog. It shows as selected while casting.
package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteButton extends ImageView {
    private MediaRouteDialogFactory mDialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setContentDescription("Cast");
        if (getDrawable() == null) {
            // A flat colour stands in here for the cast icon that the library's button shows by
            // default.
            setRemoteIndicatorDrawable(new ColorDrawable(0xFF90A4AE));
        }
    }

    public void setRemoteIndicatorDrawable(Drawable d) {
        setImageDrawable(d);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        mDialogFactory = factory;
    }

    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoute();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaRouter.getInstance(getContext()).addCallback(mRouterCallback);
        refreshRoute();
    }

    @Override
    protected void onDetachedFromWindow() {
        MediaRouter.getInstance(getContext()).removeCallback(mRouterCallback);
        super.onDetachedFromWindow();
    }

    /** Shows the route in use: selected, and named in the description, while casting. */
    private void refreshRoute() {
        MediaRouter.RouteInfo route = MediaRouter.getInstance(getContext()).getSelectedRoute();
        setSelected(!route.isDefault());
        setContentDescription(route.isDefault() ? "Cast" : "Cast: " + route.getName());
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final MediaRouter router = MediaRouter.getInstance(getContext());
        FragmentActivity activity = activity();
        if (!router.getSelectedRoute().isDefault()) {
            mDialogFactory.onCreateControllerDialogFragment().show(activity.getSupportFragmentManager(), "MediaRouteControllerDialogFragment");
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (!route.isDefault()) {
                routes.add(route);
                names.add(route.getName());
            }
        }
        // With the device's own route selected, this stub lists the routes in a plain AlertDialog,
        // where the library shows the chooser dialog its dialog factory makes.
        new AlertDialog.Builder(activity).setTitle("Cast to")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        router.selectRoute(routes.get(which));
                    }
                }).show();
        return true;
    }

    private FragmentActivity activity() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that wraps no FragmentActivity fails at this cast or at the fragment manager
        // here, where the library throws IllegalStateException.
        return (FragmentActivity) context;
    }
}

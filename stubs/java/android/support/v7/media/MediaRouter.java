// Stand-in for the media-router library's MediaRouter: the device's own route and one cast
// device on the network ("Living Room"), found half a second after discovery starts. Selecting a
// route tells the callbacks later, posted to the main looper.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {
    public static final int UNSELECT_REASON_STOPPED = 2;
    private static final long DISCOVERY_MS = 500;
    private static MediaRouter sInstance;
    private static Context sApplication;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<RouteInfo> mRoutes = new ArrayList<>();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final RouteInfo mDefaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", new Bundle());
    private RouteInfo mSelectedRoute = mDefaultRoute;
    private boolean mDiscovering;

    private MediaRouter() {
        mRoutes.add(mDefaultRoute);
    }

    /** One router per application (a new application starts with the router's discovery undone). */
    public static MediaRouter getInstance(Context context) {
        if (sInstance == null || sApplication != context.getApplicationContext()) {
            sApplication = context.getApplicationContext();
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(mRoutes);
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    /**
     * Unlike the library's addCallback, this one takes no route selector, and its discovery is
     * faked: one cast route appears DISCOVERY_MS later.
     */
    public void addCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        if (!mDiscovering) {
            mDiscovering = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    new CastDevice("Living Room").putInBundle(extras);
                    RouteInfo route = new RouteInfo("cast:living-room", "Living Room", extras);
                    mRoutes.add(route);
                }
            }, DISCOVERY_MS);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void selectRoute(final RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        final RouteInfo old = mSelectedRoute;
        mSelectedRoute = route;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onRouteUnselected(MediaRouter.this, old);
                    callback.onRouteSelected(MediaRouter.this, route);
                }
            }
        });
    }

    public void unselect(int reason) {
        // The reason is ignored in this stub, while the library rejects a reason out of its range
        // with IllegalArgumentException.
        selectRoute(mDefaultRoute);
    }

    public static final class RouteInfo {
        private final String mId;
        private final String mName;
        private final Bundle mExtras;

        RouteInfo(String id, String name, Bundle extras) {
            mId = id;
            mName = name;
            mExtras = extras;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        public boolean isDefault() {
            return sInstance != null && this == sInstance.mDefaultRoute;
        }

        public void select() {
            sInstance.selectRoute(this);
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}

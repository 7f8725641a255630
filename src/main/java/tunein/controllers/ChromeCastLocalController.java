package tunein.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;

import java.util.Timer;
import java.util.TimerTask;

import tunein.audio.audioservice.AudioServiceIntentFactory;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.model.AudioSession;
import tunein.library.R;
import tunein.log.LogHelper;
import tunein.settings.SettingsFactory;
import tunein.views.chromecast.CastMediaRouteDialogFactory;

/**
 * The screen's side of casting: a route chosen on the route button hands playback to the cast
 * device through the audio service, and leaving it hands it back. When the screen comes back while
 * the service still casts, the route is selected again once the router has found it.
 */
public class ChromeCastLocalController {
    private static final String LOG_TAG = LogHelper.getTag(ChromeCastLocalController.class);
    private static final String ROUTE_ID_SETTING = "chromecast.routeId";
    private static final int MAX_ATTACH_ATTEMPTS = 5;
    private static final long ATTACH_RETRY_MS = 1000;
    private final Context mContext;
    private final MediaRouter mMediaRouter;
    private final Handler mHandler = new Handler();
    private final RouterCallback mRouterCallback = new RouterCallback();
    private final SessionListener mSessionListener = new SessionListener();
    private final Timer mTimer = new Timer("cast-attach", true);
    private boolean mReselecting;
    private boolean mAttaching;

    public ChromeCastLocalController(Context context) {
        mContext = context;
        mMediaRouter = MediaRouter.getInstance(context);
    }

    static Handler getHandler(ChromeCastLocalController controller) {
        return controller.mHandler;
    }

    public void setRouteButton(MediaRouteButton button) {
        button.setDialogFactory(new CastMediaRouteDialogFactory());
    }

    public void onResume() {
        mMediaRouter.addCallback(mRouterCallback);
        AudioSessionController.getInstance().addSessionListener(mSessionListener);
    }

    public void onPause() {
        mMediaRouter.removeCallback(mRouterCallback);
        AudioSessionController.getInstance().removeSessionListener(mSessionListener);
    }

    /**
     * Selects the route the service casts to. A route the router hasn't found yet is looked for
     * again a second later; after the last attempt the person is told the device is gone.
     */
    public void attachToExistingRoute(String routeId, int attemptNumber) {
        for (MediaRouter.RouteInfo route : mMediaRouter.getRoutes()) {
            if (route.getId().equals(routeId)) {
                mReselecting = true;
                mMediaRouter.selectRoute(route);
                mAttaching = false;
                return;
            }
        }
        if (attemptNumber < MAX_ATTACH_ATTEMPTS) {
            mTimer.schedule(new AttachRetryTask(this, routeId, attemptNumber), ATTACH_RETRY_MS);
            return;
        }
        LogHelper.d(LOG_TAG, "Route %s not found", routeId);
        mAttaching = false;
        new AlertDialog.Builder(mContext).setMessage(R.string.cast_route_not_found)
                .setPositiveButton(android.R.string.ok, new RouteNotFoundClickListener(this)).show();
    }

    /** While the service casts and no route is selected here, the route it casts to is selected. */
    private class SessionListener implements AudioSessionController.AudioSessionListener {
        @Override
        public void onAudioMetadataUpdate(AudioSession session) {
        }

        @Override
        public void onAudioPositionUpdate(AudioSession session) {
        }

        @Override
        public void onAudioSessionUpdated(AudioSession session) {
            String routeId = SettingsFactory.getMainSettings().readPreference(ROUTE_ID_SETTING, (String) null);
            if (session.getCastName() != null && mMediaRouter.getSelectedRoute().isDefault() && !TextUtils.isEmpty(routeId)
                    && !mAttaching) {
                mAttaching = true;
                attachToExistingRoute(routeId, 1);
            }
        }
    }

    private class RouterCallback extends MediaRouter.Callback {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            if (device != null) {
                SettingsFactory.getMainSettings().writePreference(ROUTE_ID_SETTING, route.getId());
                // A route selected again for the cast already running leaves the service as it is.
                if (!mReselecting) {
                    mContext.startService(AudioServiceIntentFactory.createAttachCastIntent(mContext, device, route.getId(), AudioSessionController.createServiceConfig()));
                }
            }
            mReselecting = false;
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (CastDevice.getFromBundle(route.getExtras()) != null) {
                SettingsFactory.getMainSettings().writePreference(ROUTE_ID_SETTING, (String) null);
                mContext.startService(AudioServiceIntentFactory.createDetachCastIntent(mContext, AudioSessionController.createServiceConfig()));
            }
        }
    }

    static class AttachRetryTask extends TimerTask {
        final ChromeCastLocalController controller;
        final int attemptNumber;
        final String serviceRouteId;

        AttachRetryTask(ChromeCastLocalController controller, String serviceRouteId, int attemptNumber) {
            super();
            this.controller = controller;
            this.serviceRouteId = serviceRouteId;
            this.attemptNumber = attemptNumber;
        }

        // Retries attaching to the route on the controller's handler with the next attempt number.
        public void run() {
            // TimerTask.run() executes on the Timer's thread, so the attach is handed to the
            // controller's handler to run there instead.
            ChromeCastLocalController.getHandler(controller).post(new Runnable() {

                public void run() {
                    // The count is fixed when this task is built, so each retry passes one more than
                    // the attempt that scheduled it.
                    controller.attachToExistingRoute(serviceRouteId, attemptNumber + 1);
                }
            });
        }
    }

    static class RouteNotFoundClickListener
        implements android.content.DialogInterface.OnClickListener {
        final ChromeCastLocalController controller;

        RouteNotFoundClickListener(ChromeCastLocalController controller) {
            this.controller = controller;
        }

        /**
         * Every button is handled the same way: nothing happens to the controller or dialog here.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}

/*
 * Keeps the three home-screen widgets in step with the latest audio status and with the screen
 * state. onUpdate records each status and draws it at once when the screen is on; otherwise it
 * marks an update as pending. The nested receiver sets mScreenOn and mInvalidated from the screen
 * broadcasts and replays a pending update when the screen comes back on. updateWidgets is the only
 * method that delivers the status, and it is the only place where the pending and invalidated
 * flags are cleared.
 */
package tunein.audio.audioservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.widget.BaseWidget;
import tunein.audio.audioservice.widget.DarkWidget;
import tunein.audio.audioservice.widget.MiniWidget;
import tunein.audio.audioservice.widget.StandardWidget;
import tunein.log.LogHelper;
import utility.TuneInConstants;

/**
 * Shows the audio service's status on the home-screen widgets. While the screen is off the
 * widgets are left alone; the last status is shown when it comes on again. The widgets look up
 * their instances again after the screen went off or the host asked for a refresh.
 */
public class AudioServiceWidgetManager {
    private static final String LOG_TAG = LogHelper.getTag(AudioServiceWidgetManager.class);

    private final Context mContext;
    private final List<BaseWidget> mWidgets = new ArrayList<>();
    private final WidgetListenerReceiver mReceiver = new WidgetListenerReceiver(this);
    /**
     * Starts as true because no screen-off broadcast has arrived yet; only the receiver changes
     * it.
     */
    private boolean mScreenOn = true;
    /**
     * Set by invalidate and by both screen broadcasts; the next updateWidgets uses it and clears
     * it.
     */
    private boolean mInvalidated;
    private boolean mUpdatePending;
    /**
     * Kept so that a deferred update or a recents change can redraw with the status last received;
     * null until the first onUpdate.
     */
    private AudioStatus mLastStatus;

    public AudioServiceWidgetManager(Context context) {
        mContext = context;
        mWidgets.add(new StandardWidget(context));
        mWidgets.add(new DarkWidget(context));
        mWidgets.add(new MiniWidget(context));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(TuneInConstants.CMDUPDATERECENTS);
        // From API 33 the not-exported flag limits the receiver to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
    }

    public void onUpdate(AudioStatus status) {
        mLastStatus = status;
        if (mScreenOn) {
            updateWidgets();
        } else {
            // While the screen is off only the newest status is kept, so several updates turn into
            // one redraw at screen-on.
            mUpdatePending = true;
        }
    }

    /** The widgets' instances changed: they are looked up again before the next update. */
    public void invalidate() {
        mInvalidated = true;
    }

    public void destroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so destroy must be called only once.
        mContext.unregisterReceiver(mReceiver);
        for (BaseWidget widget : mWidgets) {
            widget.destroy();
        }
    }

    private void updateWidgets() {
        mUpdatePending = false;
        for (BaseWidget widget : mWidgets) {
            // The flag is checked for each widget and cleared only after the loop, so every widget
            // looks up its instances again, not just the first.
            if (mInvalidated) {
                widget.invalidate();
            }
            // Each widget gets its own adapter over the same status; a null status is passed on as
            // null.
            widget.onNotifyChange(mLastStatus == null ? null : new AudioServiceAudioSessionAdapter(mLastStatus));
        }
        mInvalidated = false;
    }

    /**
     * Static accessors used by the nested receiver; the setters return the value they stored.
     */
    static boolean setScreenOn(AudioServiceWidgetManager manager, boolean screenOn) {
        manager.mScreenOn = screenOn;
        return screenOn;
    }

    static boolean isUpdatePending(AudioServiceWidgetManager manager) {
        return manager.mUpdatePending;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static void refreshWidgets(AudioServiceWidgetManager manager) {
        manager.updateWidgets();
    }

    static boolean setInvalidated(AudioServiceWidgetManager manager, boolean invalidated) {
        manager.mInvalidated = invalidated;
        return invalidated;
    }

    /** The recents changed; the widgets show them with the last status. */
    static void onRecentsChanged(AudioServiceWidgetManager manager) {
        // Unlike onUpdate, this does not mark an update as pending when the screen is off, so a
        // recents change made then is shown only with the next redraw.
        if (manager.mScreenOn) {
            manager.updateWidgets();
        }
    }

    static class WidgetListenerReceiver extends BroadcastReceiver {
        private final AudioServiceWidgetManager manager;

        WidgetListenerReceiver(AudioServiceWidgetManager manager) {
            this.manager = manager;
        }

        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    // With the screen off, the widgets are told to look up their instances again
                    // on the next update.
                    AudioServiceWidgetManager.setScreenOn(manager, false);
                    AudioServiceWidgetManager.setInvalidated(manager, true);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    AudioServiceWidgetManager.setScreenOn(manager, true);
                    // Example: a status that arrives while the screen is off sets mUpdatePending.
                    // Here it is drawn, using the invalidation set at screen-off. The flag is then
                    // set again, so the following update also looks up the instances.
                    if (AudioServiceWidgetManager.isUpdatePending(manager)) {
                        LogHelper.d(AudioServiceWidgetManager.getLogTag(), "Received ACTION_SCREEN_ON. Updating widgets");
                        AudioServiceWidgetManager.refreshWidgets(manager);
                    }
                    AudioServiceWidgetManager.setInvalidated(manager, true);
                    break;
                case "updateRecents":
                    AudioServiceWidgetManager.onRecentsChanged(manager);
                    break;
            }
        }
    }
}

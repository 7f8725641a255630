/*
 * Base for one status-bar notification with a fixed id. The constructor validates the id, keeps
 * the application context and notification manager, and stores the icons and flag choices.
 * Subclasses build notifications in showBasic and showMedia using the helpers here for pending
 * intents, the default large logo and flag bits. They post with show and remove with hide, both
 * keyed on the same id.
 */
package tunein.library.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import tunein.analytics.CrashReporter;
import tunein.base.network.util.BitmapLruCache;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;

public abstract class Status {
    public static final String TUNEIN_NOTIFICATION_LOGO_LARGE = "tunein-notification-logo-large";

    protected final Context mAppContext;
    protected final int mLargeIconId;
    protected final int mSmallIconId;
    protected final boolean mAutoCancel;
    protected final boolean mOngoing;
    private final int mId;
    private NotificationManager mNotificationManager;

    public Status(boolean ongoing, boolean autoCancel, int smallIconId, int largeIconId, Context context, int notificationId) {
        // Ids below 1 are rejected with a RuntimeException, so 0 or a negative id never reaches
        // the notification manager.
        if(notificationId < 1) {
            throw new RuntimeException("Invalid id: " + notificationId);
        }
        mId = notificationId;
        mAppContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mOngoing = ongoing;
        mAutoCancel = autoCancel;
        mSmallIconId = smallIconId;
        mLargeIconId = largeIconId;
    }

    /**
     * Returns null for a null intent. Otherwise it asks PendingIntentIdManager for a request code,
     * and PendingIntents with different codes stay distinct even for equal intents.
     */
    protected PendingIntent getContentIntent(Intent intent) {
        final PendingIntent pendingIntent;

        if (intent != null) {
            PendingIntentIdManager accessor = new PendingIntentIdManager();
            final int requestCode = accessor.getNextPendingIntentId();
            pendingIntent = PendingIntent.getActivity(mAppContext, requestCode, intent, 0);
        } else {
            pendingIntent = null;
        }

        return pendingIntent;
    }

    protected Bitmap getDefaultLogo() {
        // The decoded large icon is kept in the shared bitmap cache under a fixed key, so it is
        // decoded again only after eviction, such as the eviction on each memory trim.
        Bitmap logo = BitmapLruCache.getInstance().getBitmap(TUNEIN_NOTIFICATION_LOGO_LARGE);
        if (logo == null) {
            logo = BitmapFactory.decodeResource(mAppContext.getResources(), mLargeIconId);
            BitmapLruCache.getInstance().putBitmap(TUNEIN_NOTIFICATION_LOGO_LARGE, logo);
        }

        return logo;
    }

    protected int getFlags() {
        int flags = 0;
        // Example: autoCancel true and ongoing false gives FLAG_AUTO_CANCEL alone; both false
        // gives 0.
        flags |= mAutoCancel ? Notification.FLAG_AUTO_CANCEL : 0;
        flags |= mOngoing ? Notification.FLAG_ONGOING_EVENT : 0;

        return flags;
    }

    public int getId() {
        return mId;
    }

    public abstract int getImageDimension();

    protected PendingIntent getServiceIntent(Intent intent) {
        final PendingIntent pendingIntent;

        if (intent != null) {
            PendingIntentIdManager accessor = new PendingIntentIdManager();
            final int requestCode = accessor.getNextPendingIntentId();
            pendingIntent = PendingIntent.getService(mAppContext, requestCode, intent, 0);
        } else {
            pendingIntent = null;
        }

        return pendingIntent;
    }

    public void hide() {
        mNotificationManager.cancel(mId);
    }

    protected void show(Notification notification) {
        // Failures while posting go to the crash reporter instead of being thrown to the caller.
        try {
            mNotificationManager.notify(mId, notification);
        } catch (Exception ex) {
            CrashReporter.logException(ex);
        }
    }

    public abstract Notification showBasic(Intent pendingIntent, String title, String description);

    public abstract Notification showMedia(NowPlayingInfoResolver nowPlaying, PlayerButtonStateResolver playerButtonState);
}

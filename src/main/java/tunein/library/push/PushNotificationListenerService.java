/*
 * Turns each received GCM message into a system notification. The bundle is wrapped in PushData,
 * whose fields give the title and feed PushNotificationIntentBuilder; the intent it builds, when
 * not null, becomes the tap action. Each message takes a new id, so one notification does not
 * replace another.
 */
package tunein.library.push;

import com.google.android.gms.gcm.GcmListenerService;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import tunein.library.R;
import tunein.log.LogHelper;

import utility.GuideItemUtils;

/**
 * Shows each push message as a notification; a tap opens what PushNotificationIntentBuilder builds
 * for it. A message has "command", "guideId", "title" and "message".
 */
public class PushNotificationListenerService extends GcmListenerService {
    private static final String LOG_TAG = LogHelper.getTag(PushNotificationListenerService.class);
    /**
     * Static counter starting at 1000; each message takes the next value, and it starts again at
     * 1000 in a new process.
     */
    private static int sNotificationId = 1000;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        LogHelper.d(LOG_TAG, "Push message from " + from);
        PushData pushData = new PushData(data);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(pushData.getTitle())
                .setContentText(data.getString("message"))
                .setAutoCancel(true);
        Intent intent = new PushNotificationIntentBuilder().buildIntentFromNotification(this, pushData);
        // The same id is also the PendingIntent request code, so with FLAG_UPDATE_CURRENT one
        // message's pending intent does not overwrite another's extras.
        int id = sNotificationId++;
        // With a null intent the notification is still shown, only with no tap action.
        if (intent != null) {
            // NEW_TASK is needed because a service, not an activity, starts the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /**
     * Reads each field from the bundle on every call; a missing key gives null, and isStation and
     * isProgram then test a null guide id.
     */
    static class PushData implements IPushNotificationData {
        private final Bundle mBundle;

        PushData(Bundle bundle) {
            mBundle = bundle;
        }

        public String getCommand() {
            return mBundle.getString("command");
        }

        public String getGuideId() {
            return mBundle.getString("guideId");
        }

        public String getTitle() {
            return mBundle.getString("title");
        }

        public Bundle getBundle() {
            return mBundle;
        }

        public boolean isStation() {
            return GuideItemUtils.isStation(getGuideId());
        }

        public boolean isProgram() {
            return GuideItemUtils.isProgram(getGuideId());
        }
    }
}

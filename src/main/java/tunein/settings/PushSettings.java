/*
 * Static accessors for push-notification state, stored as app preferences through TuneIn's
 * readPreference and writePreference and keyed by string resources. clearPushNotificationsState
 * resets the registration flag, token and flow counters together, and markFlowComplete zeroes
 * status and retries. Most keys are passed as resource ids, but the token key is first resolved to
 * a string through the given Context, so both token methods need a valid Context.
 */
package tunein.settings;

import android.content.Context;

import tunein.library.common.TuneIn;
import tunein.log.LogHelper;

public class PushSettings {

    /* Object to help with logging */
    private static final String LOG_TAG = LogHelper.getTag(PushSettings.class);

    public static void clearPushNotificationsState(Context context) {
        // Order: registered flag set to false, token emptied to an empty string, then status and
        // retries zeroed by markFlowComplete.
        setPushRegistered(false);
        setPushNotificationToken(context, "");
        markFlowComplete();
    }

    public static boolean getPushNotificationInitialOptIn() {
        // Defaults when nothing is stored: opt-in false, retries 0, status 0 and registered false.
        return TuneIn.readPreference(R.string.push_opt_in_key, false);
    }

    public static String getPushNotificationRegistrationVersion() {
        return TuneIn.readPreference(R.string.push_opt_in_version);
    }

    public static int getPushNotificationRetries() {
        return TuneIn.readPreference(R.string.push_opt_in_retry, 0);
    }

    public static int getPushNotificationStatus() {
        return TuneIn.readPreference(R.string.push_opt_in_status, 0);
    }

    public static String getPushNotificationToken(Context context) {
        return TuneIn.readPreference(context.getString(R.string.push_opt_in_token));
    }

    public static boolean isPushRegistered() {
        return TuneIn.readPreference(R.string.pref_push_registered, false);
    }

    public static void markFlowComplete() {
        // Both counters go back to 0, the same defaults the getters return for a missing value.
        setPushNotificationStatus(0);
        setPushNotificationRetries(0);
    }

    public static void setPushNotificationInitialOptIn() {
        TuneIn.writePreference(R.string.push_opt_in_key, true);
    }

    public static void setPushNotificationRegistrationVersion(String version) {
        TuneIn.writePreference(R.string.push_opt_in_version, version);
    }

    public static void setPushNotificationRetries(int retries) {
        TuneIn.writePreference(R.string.push_opt_in_retry, retries);
    }

    public static void setPushNotificationStatus(int status) {
        TuneIn.writePreference(R.string.push_opt_in_status, status);
    }

    public static void setPushNotificationToken(Context context, String token) {
        TuneIn.writePreference(context.getString(R.string.push_opt_in_token), token);
    }

    public static void setPushRegistered(boolean isRegistered) {
        // Only a true value is logged; a false value is written without a log line.
        if (isRegistered) {
            LogHelper.d(LOG_TAG, "Push registered");
        }

        TuneIn.writePreference(R.string.pref_push_registered, isRegistered);
    }
}

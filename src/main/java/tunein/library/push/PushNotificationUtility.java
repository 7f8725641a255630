package tunein.library.push;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import android.text.TextUtils;

import java.io.IOException;

import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.settings.PushSettings;

import utility.Utils;

/**
 * Registers the device's push token with the service, or unregisters it, on a background thread.
 * A registration that can't get or drop its token is kept pending (status 1 or 2) and retried at the
 * next start, up to MAX_RETRIES times.
 */
public class PushNotificationUtility {
    private static final String LOG_TAG = LogHelper.getTag(PushNotificationUtility.class);
    static final String PUSH_TYPE = "gcm";
    static final String SENDER_ID = "tunein";
    private static final int MAX_RETRIES = 3;

    /**
     * Push is on by default: the first start registers. A registration made by another version of
     * the app is made again.
     */
    public static void handleStartupRegistration() {
        if (!PushSettings.getPushNotificationInitialOptIn()) {
            PushSettings.setPushNotificationInitialOptIn();
            PushSettings.setPushNotificationStatus(1);
        } else if (PushSettings.isPushRegistered()
                && !Utils.getVersion().equals(PushSettings.getPushNotificationRegistrationVersion())) {
            PushSettings.setPushNotificationStatus(1);
        }
        int status = PushSettings.getPushNotificationStatus();
        if (status >= 1 && status <= 4) {
            new PushStatusThread(status, new PushNotificationUtility()).start();
        }
    }

    public void registerForPushNotificationsWithProvider(PushRegistrationType type) {
        new PushRegistrationThread(this, type).start();
    }

    /**
     * Gets the token from the push service (or drops it) and sends it to the service. A retry
     * (isRetry) counts against MAX_RETRIES; past it the flow ends.
     */
    static void performRegistration(PushNotificationUtility util, PushRegistrationType type, boolean isRetry) {
        boolean register = type == PushRegistrationType.Register;
        if (isRetry) {
            int retries = PushSettings.getPushNotificationRetries();
            if (retries >= MAX_RETRIES) {
                PushSettings.markFlowComplete();
                return;
            }
            PushSettings.setPushNotificationRetries(retries + 1);
        }
        String token = PushSettings.getPushNotificationToken(TuneIn.get());
        try {
            InstanceID instanceID = InstanceID.getInstance(TuneIn.get());
            if (register) {
                token = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                PushSettings.setPushNotificationToken(TuneIn.get(), token);
                PushSettings.setPushNotificationRegistrationVersion(Utils.getVersion());
            } else {
                instanceID.deleteToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            }
        } catch (IOException e) {
            LogHelper.d(LOG_TAG, "Push service failed", e);
            PushSettings.setPushNotificationStatus(register ? 1 : 2);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            PushSettings.markFlowComplete();
            return;
        }
        performRegistrationWithToken(util, register, token);
    }

    static void performRegistrationWithToken(PushNotificationUtility util, boolean register, String token) {
        new PushNotificationRegistrationHandler(register, token, PUSH_TYPE).process();
    }
}

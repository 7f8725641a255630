package tunein.controllers;

import android.content.Context;

import tunein.analytics.CrashReporter;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * Subscription purchase flow. Only the failure report and the token update request are in the
 * build so far.
 */
public class SubscriptionController {
    private static final String UPDATE_TOKEN_PENDING = "subscription.updateTokenPending";
    private static final String UPDATE_TOKEN_FORCE = "subscription.updateTokenForce";

    /**
     * Asks for the store subscription to be checked again for the signed-in account.
     */
    public static void updateToken(Context context, boolean force) {
        // TODO(billing): nothing in the build queries the store yet; the request is only recorded.
        Settings settings = SettingsFactory.getMainSettings();
        settings.writePreference(UPDATE_TOKEN_PENDING, true);
        settings.writePreference(UPDATE_TOKEN_FORCE, force);
    }

    /**
     * Records why a subscription offer was not shown or did not complete.
     */
    public static void reportSubscriptionFailure(String reason) {
        CrashReporter.logInfoMessage("Subscription failure: " + reason);
    }
}

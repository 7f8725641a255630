package tunein.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription and upsell state, kept in the main settings.
 */
public class SubscriptionSettings {
    private static final String IS_SUBSCRIBED_PLATFORM = "subscription.isSubscribedPlatform";

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    /** True only while the service reports an active subscription. */
    public static boolean isSubscribed() {
        return settings().readPreference(IS_SUBSCRIBED_PLATFORM, false);
    }

    public static void setIsSubscribedPlatform(boolean subscribed) {
        settings().writePreference(IS_SUBSCRIBED_PLATFORM, subscribed);
    }

    public static void setShowUpsellOnAdClose(boolean show) {
        settings().writePreference("subscription.showUpsellOnAdClose", show);
    }

    public static boolean showUpsellOnLaunch() {
        return settings().readPreference("subscription.showUpsellOnLaunch", false);
    }

    public static void setShowUpsellOnLaunch(boolean show) {
        settings().writePreference("subscription.showUpsellOnLaunch", show);
    }

    public static String getUpsellLaunchTemplate() {
        return settings().readPreference("subscription.upsellLaunchTemplate", (String) null);
    }

    public static void setUpsellLaunchTemplate(String template) {
        settings().writePreference("subscription.upsellLaunchTemplate", template);
    }

    public static void setUpsellUrl(String url) {
        settings().writePreference("subscription.upsellUrl", url);
    }

    public static void setUpsellTemplate(String template) {
        settings().writePreference("subscription.upsellTemplate", template);
    }

    /** Milliseconds since the epoch of the last upsell shown at launch, 0 if none. */
    public static long getLastUpsellLaunchTimestamp() {
        return settings().readPreference("subscription.lastUpsellLaunchTimestamp", 0L);
    }

    public static void setLastUpsellLaunchTimestamp(long timestamp) {
        settings().writePreference("subscription.lastUpsellLaunchTimestamp", timestamp);
    }

    /**
     * True when the config enables subscriptions, or, if allowDevOverride, when the developer
     * setting "dev.overrideCanSubscribe" is on.
     */
    public static boolean canSubscribe(boolean allowDevOverride) {
        Settings settings = settings();
        if (settings.readPreference("subscription.enabled", false)) {
            return true;
        }
        return allowDevOverride && settings.readPreference("dev.overrideCanSubscribe", false);
    }

    public static void setSubscriptionsEnabled(boolean enabled) {
        settings().writePreference("subscription.enabled", enabled);
    }

    public static void setShowRegwallPostSubscription(boolean show) {
        settings().writePreference("subscription.showRegwallPostSubscription", show);
    }

    /** Each sku is stored as given, null or empty included. */
    public static void setSkus(Context context, String sku, String skuSecondary, String skuTertiary, String skuYearly) {
        Settings settings = settings();
        settings.writePreference("subscription.sku", sku);
        settings.writePreference("subscription.sku.secondary", skuSecondary);
        settings.writePreference("subscription.sku.tertiary", skuTertiary);
        settings.writePreference("subscription.sku.yearly", skuYearly);
    }

    /** The configured skus that are set, in the order above. */
    public static List<String> getSkus() {
        List<String> skus = new ArrayList<String>();
        for (String key : new String[] {"subscription.sku", "subscription.sku.secondary", "subscription.sku.tertiary", "subscription.sku.yearly"}) {
            String sku = settings().readPreference(key, (String) null);
            if (!TextUtils.isEmpty(sku)) {
                skus.add(sku);
            }
        }
        return skus;
    }

    /** Lets the upsell show past its launch limit (developer setting). */
    public static void setUpsellLimitBypassEnabled(boolean enabled) {
        settings().writePreference("subscription.upsellLimitBypass", enabled);
    }

    /** The billing provider the developer setting picked, null for the default. */
    public static String getSubscriptionProviderModeName() {
        return settings().readPreference("subscription.providerMode", (String) null);
    }

    public static void setSubscriptionProviderModeName(String name) {
        settings().writePreference("subscription.providerMode", name);
    }
}

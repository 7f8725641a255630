package tunein.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import tunein.analytics.CrashReporter;
import tunein.billing.ISubscriptionListener;
import tunein.billing.ISubscriptionPriceListener;
import tunein.billing.ISubscriptionStatusListener;
import tunein.billing.google.GoogleBillingController;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;
import tunein.settings.SubscriptionSettings;

/**
 * Subscription purchase, status and prices through the billing provider the developer setting
 * picks (the store by default, "mock" for the mock dialog). A purchase's sku and token are kept
 * for the account; whether the user is subscribed comes from the service alone.
 */
public class SubscriptionController {
    static final String TOKEN = "subscription.token";
    static final String PURCHASED_SKU = "subscription.purchasedSku";
    private static final String UPDATE_TOKEN_PENDING = "subscription.updateTokenPending";

    private final Activity mActivity;
    private GoogleBillingController mGoogleBilling;
    private MockBillingController mMockBilling;

    public SubscriptionController(Activity activity) {
        mActivity = activity;
        if ("mock".equals(SubscriptionSettings.getSubscriptionProviderModeName())) {
            mMockBilling = new MockBillingController();
        } else {
            mGoogleBilling = new GoogleBillingController(activity);
        }
    }

    public void subscribe(String sku, ISubscriptionListener listener) {
        if (mMockBilling != null) {
            mMockBilling.subscribe(mActivity, sku);
        } else {
            mGoogleBilling.subscribe(mActivity, sku, listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ISubscriptionListener listener) {
        if (mMockBilling != null) {
            mMockBilling.onActivityResult(requestCode, resultCode, listener);
        } else {
            mGoogleBilling.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void getSubscriptionPrices(List<String> skus, ISubscriptionPriceListener listener) {
        if (mMockBilling != null) {
            mMockBilling.getSubscriptionPrices(skus, listener);
        } else {
            mGoogleBilling.getSubscriptionPrices(skus, listener);
        }
    }

    public void checkSubscription(ISubscriptionStatusListener listener) {
        if (mMockBilling != null) {
            mMockBilling.checkSubscription(SubscriptionSettings.getSkus(), listener);
        } else {
            mGoogleBilling.checkSubscription(SubscriptionSettings.getSkus(), listener);
        }
    }

    /** Keeps a purchase's sku and token for the account. */
    public static void storePurchase(String sku, String token) {
        Settings settings = SettingsFactory.getMainSettings();
        settings.writePreference(PURCHASED_SKU, sku);
        settings.writePreference(TOKEN, token);
        settings.writePreference(UPDATE_TOKEN_PENDING, false);
    }

    /** Drops the kept purchase from this device (and the mock provider's purchase). */
    public void unlinkSubscription() {
        if (mMockBilling != null) {
            mMockBilling.unlink();
        }
        storePurchase(null, null);
    }

    public void destroy() {
        if (mGoogleBilling != null) {
            mGoogleBilling.destroy();
        }
    }

    /**
     * Reads the store's subscription again for the signed-in account and keeps its token; with
     * force, even when a token is kept already. Left pending when the store holds none.
     */
    public static void updateToken(Context context, boolean force) {
        Settings settings = SettingsFactory.getMainSettings();
        if (!force && settings.readPreference(TOKEN, (String) null) != null) {
            return;
        }
        settings.writePreference(UPDATE_TOKEN_PENDING, true);
        List<String> skus = SubscriptionSettings.getSkus();
        if ("mock".equals(SubscriptionSettings.getSubscriptionProviderModeName())) {
            new MockBillingController().checkSubscription(skus, new TokenStatusListener(null));
        } else {
            GoogleBillingController billing = new GoogleBillingController(context);
            billing.checkSubscription(skus, new TokenStatusListener(billing));
        }
    }

    /**
     * Records why a subscription offer was not shown or did not complete.
     */
    public static void reportSubscriptionFailure(String reason) {
        CrashReporter.logInfoMessage("Subscription failure: " + reason);
    }

    static class TokenStatusListener implements ISubscriptionStatusListener {
        private final GoogleBillingController mBilling;

        TokenStatusListener(GoogleBillingController billing) {
            mBilling = billing;
        }

        @Override
        public void onSubscriptionStatusLoaded(boolean found, String sku, String token) {
            if (found && token != null) {
                storePurchase(sku, token);
            }
            if (mBilling != null) {
                mBilling.destroy();
            }
        }
    }
}

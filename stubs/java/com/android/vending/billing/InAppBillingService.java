// Stand-in for the store's in-app billing service (the IInAppBillingService binder that IabHelper
// binds to), with the calls of its version 3. It answers as for an account that has paid for
// nothing: subscriptions are supported and priced, no purchase is owned, and a buy request is
// refused (the purchase flow does not complete). Only a test's own call to ownPurchase adds an
// owned purchase.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;
    /** The price of any sku: a yearly one (its id names the year) costs ten months. */
    static String price(String sku) {
        return sku.contains("year") ? "$49.99" : "$4.99";
    }

    private static final Map<String, String> sOwned = new LinkedHashMap<String, String>();
    private static int sBuyResponse = RESULT_ERROR;

    /** Connects to the service; the stand-in is always there. */
    public static InAppBillingService bind() {
        return new InAppBillingService();
    }

    /** For tests only: the store now holds a purchase of sku with this token. */
    public static synchronized void ownPurchase(String sku, String token) {
        sOwned.put(sku, token);
    }

    /** For tests only: the store's answer to a buy request from now on, e.g. RESULT_BILLING_UNAVAILABLE. */
    public static synchronized void setBuyResponse(int response) {
        sBuyResponse = response;
    }

    /** For tests only: forgets the purchases ownPurchase added and the answer setBuyResponse set. */
    public static synchronized void clearPurchases() {
        sOwned.clear();
        sBuyResponse = RESULT_ERROR;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add(json("productId", sku, "type", type, "price", price(sku)));
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    /** The purchase flow does not start: the store answers with an error, or what a test set. */
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", sBuyResponse);
        return reply;
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String> owned : sOwned.entrySet()) {
            skus.add(owned.getKey());
            data.add(json("productId", owned.getKey(), "purchaseToken", owned.getValue(), "packageName", packageName));
            signatures.add("");
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    private static String json(String... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}

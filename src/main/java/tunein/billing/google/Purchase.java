/*
 * Reads a purchase's sku and token from the store's JSON; a missing field becomes an empty string.
 */
package tunein.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store holds, from its purchase data JSON.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;

	public Purchase( final String jsonPurchaseInfo ) throws JSONException {
		final JSONObject json = new JSONObject( jsonPurchaseInfo );
		mSku = json.optString( "productId" );
		// Prefers "token", falls back to "purchaseToken", then to an empty string.
		mToken = json.optString( "token", json.optString( "purchaseToken" ) );
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}

/*
 * Wraps the billing service object that startSetup binds: each call passes API version 3 and the
 * package name, and reads RESPONSE_CODE from the returned Bundle. startSetup must run before the
 * purchase and query calls, which use mService, and dispose clears it.
 * launchSubscriptionPurchaseFlow stores the request code and listener that handleActivityResult
 * consumes once. Queries fill a new Inventory and report an IabResult; every call runs on the
 * caller's thread and calls its listener before returning.
 */
package tunein.billing.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API version 3): setup, owned purchases, prices and
 * the purchase flow.
 */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Code used for failures found here rather than reported by the store, such as a missing
	 * result or unreadable JSON.
	 */
	static final int IABHELPER_ERROR = -1000;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_SUBS = "subs";
	private static final String TAG = "IabHelper";

	private final Context mContext;
	private InAppBillingService mService;
	private boolean mSubscriptionsSupported;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper( final Context context ) {
		mContext = context.getApplicationContext();
	}

	public void startSetup( final OnIabSetupFinishedListener listener ) {
		mService = InAppBillingService.bind();
		final int response = mService.isBillingSupported( API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS );
		// Any code other than 0 marks subscriptions as unsupported, and the same code reaches the
		// listener.
		mSubscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
		listener.onIabSetupFinished( new IabResult( response, "Setup finished" ) );
	}

	public boolean subscriptionsSupported() {
		return mSubscriptionsSupported;
	}

	public void dispose() {
		mService = null;
		mPurchaseListener = null;
	}

	public void launchSubscriptionPurchaseFlow( final Activity activity, final String sku, final int requestCode, final OnIabPurchaseFinishedListener listener ) {
		final Bundle buyIntentBundle = mService.getBuyIntent( API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_SUBS, "" );
		final int response = buyIntentBundle.getInt( "RESPONSE_CODE" );
		if ( response != BILLING_RESPONSE_RESULT_OK ) {
			// On a refused buy intent nothing is stored, so a later activity result for this
			// request code is not handled here.
			listener.onIabPurchaseFinished( new IabResult( response, "Unable to buy item" ), null );
			return;
		}
		final PendingIntent pendingIntent = buyIntentBundle.getParcelable( "BUY_INTENT" );
		// Stored before launching so handleActivityResult can match the returned request code to
		// this listener.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		try {
			activity.startIntentSenderForResult( pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0 );
		} catch ( IntentSender.SendIntentException e ) {
			// Cleared so a stray result for this request code is not delivered to the listener
			// that already got the failure.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished( new IabResult( IABHELPER_ERROR, "Failed to send intent" ), null );
		}
	}

	/** Finishes a purchase flow this helper started; false for another request's result. */
	public boolean handleActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		// A result for another request code, or one after the listener was used, returns false and
		// changes nothing.
		if ( requestCode != mRequestCode || mPurchaseListener == null )
			return false;
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before calling back, so a second result with the same code returns false.
		mPurchaseListener = null;
		final String purchaseData = data == null ? null : data.getStringExtra( "INAPP_PURCHASE_DATA" );
		// No data gives -1000; data without a RESPONSE_CODE extra counts as 0.
		final int response = data == null ? IABHELPER_ERROR : data.getIntExtra( "RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK );
		if ( resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null ) {
			// A failure that still reads 0, for example a cancelled flow with RESULT_CANCELED, is
			// reported as -1000 so isSuccess() is false; any other store code passes through.
			listener.onIabPurchaseFinished( new IabResult( response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Purchase did not complete" ), null );
			return true;
		}
		try {
			listener.onIabPurchaseFinished( new IabResult( BILLING_RESPONSE_RESULT_OK, "Success" ), new Purchase( purchaseData ) );
		} catch ( JSONException e ) {
			// Purchase data that is not valid JSON is reported as a failure.
			listener.onIabPurchaseFinished( new IabResult( IABHELPER_ERROR, "Bad purchase data" ), null );
		}
		return true;
	}

	/** Adds the owned purchases of itemType to inventory; returns the response code. */
	public int queryPurchases( final Inventory inventory, final String itemType ) throws JSONException {
		// A non-zero RESPONSE_CODE returns before the inventory is touched.
		final Bundle owned = mService.getPurchases( API_VERSION, mContext.getPackageName(), itemType, null );
		final int response = owned.getInt( "RESPONSE_CODE" );
		if ( response != BILLING_RESPONSE_RESULT_OK )
			return response;
		for ( final String purchaseData : owned.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" ) ) {
			// Purchases are keyed by sku in the inventory, so a later entry with the same sku
			// replaces an earlier one.
			inventory.addPurchase( new Purchase( purchaseData ) );
		}
		return response;
	}

	/** Queries the owned subscriptions and, with querySkuDetails, the prices of moreSubsSkus. */
	public void queryInventoryAsync( final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener ) {
		final Inventory inventory = new Inventory();
		int response;
		try {
			response = queryPurchases( inventory, ITEM_TYPE_SUBS );
			// Prices are asked for only when the purchase query succeeded, querySkuDetails is true
			// and moreSubsSkus is not null.
			if ( response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreSubsSkus != null ) {
				final Bundle query = new Bundle();
				query.putStringArrayList( "ITEM_ID_LIST", new ArrayList<String>( moreSubsSkus ) );
				final Bundle details = mService.getSkuDetails( API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, query );
				response = details.getInt( "RESPONSE_CODE" );
				if ( response == BILLING_RESPONSE_RESULT_OK ) {
					for ( final String detail : details.getStringArrayList( "DETAILS_LIST" ) ) {
						final JSONObject json = new JSONObject( detail );
						// optString gives an empty string for a missing field instead of throwing.
						inventory.addSkuPrice( json.optString( "productId" ), json.optString( "price" ) );
					}
				}
			}
		} catch ( JSONException e ) {
			Log.w( TAG, "Bad store reply", e );
			// The inventory still goes to the listener with whatever was added before the bad
			// reply.
			response = IABHELPER_ERROR;
		}
		listener.onQueryInventoryFinished( new IabResult( response, "Inventory" ), inventory );
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished( IabResult result );
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished( IabResult result, Purchase purchase );
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished( IabResult result, Inventory inventory );
	}
}

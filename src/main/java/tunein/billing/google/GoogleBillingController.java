/*
 * Runs subscription purchase, purchase-result, status and price actions against IabHelper, all
 * through doAction. An action runs at once when setup is complete and a helper exists; otherwise
 * it becomes the single pending action and, if no helper exists yet, a new helper starts setup
 * with the failure listener for that action. The setup state, helper and pending action are shared
 * under mLock, and destroy() clears all three so the next action starts a new setup.
 */
package tunein.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tunein.billing.ISubscriptionListener;
import tunein.billing.ISubscriptionPriceListener;
import tunein.billing.ISubscriptionStatusListener;

/**
 * Subscriptions through the store's in-app billing (IabHelper). Each action waits for the
 * billing setup; one action is queued while it runs.
 */
public class GoogleBillingController {
	private static final String TAG = "GoogleBillingController";

	private final Context mContext;
	/**
	 * Guards mHelper, mSetupComplete and mPendingAction; getLock() hands it to code in this
	 * package.
	 */
	private final Object mLock = new Object();
	IabHelper mHelper;
	boolean mSetupComplete;
	Runnable mPendingAction;

	public GoogleBillingController( final Context context ) {
		mContext = context.getApplicationContext();
	}

	static String getTag() {
		return TAG;
	}

	Object getLock() {
		return mLock;
	}

	public void subscribe( final Activity activity, final String sku, final ISubscriptionListener listener ) {
		doAction( new GoogleBillingController$5( this, sku, activity, listener ), new GoogleBillingController$1( this, listener ) );
	}

	public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		// A purchase result also waits for setup, so one that arrives before setup is done is
		// queued like any other action.
		doAction( new GoogleBillingController$2( this, requestCode, resultCode, data ), new GoogleBillingController$3( this ) );
	}

	public void checkSubscription( final List<String> skus, final ISubscriptionStatusListener listener ) {
		doAction( new GoogleBillingController$6( this, listener, skus ), new GoogleBillingController$4( this, listener ) );
	}

	public void getSubscriptionPrices( final List<String> skus, final ISubscriptionPriceListener listener ) {
		doAction( new GoogleBillingController$8( this, skus, listener ), new GoogleBillingController$7( this, listener ) );
	}

	/**
	 * Runs the action once setup is complete; otherwise queues it (replacing any queued one) and
	 * starts the setup, whose failure goes to failureListener.
	 */
	private void doAction( final Runnable action, final ActionStatusListener failureListener ) {
		synchronized ( mLock ) {
			// Both checks matter: destroy() nulls the helper and clears the flag together.
			if ( mSetupComplete && mHelper != null ) {
				action.run();
				return;
			}
			// Holds only one action: a second call before setup finishes replaces the first, whose
			// listener then gets nothing.
			mPendingAction = action;
			// With a helper already set up and not complete, nothing new starts; the action just
			// waits in mPendingAction.
			if ( mHelper == null ) {
				mHelper = new IabHelper( mContext );
				mHelper.startSetup( new GoogleBillingController$9( this, failureListener ) );
			}
		}
	}

	void handlePurchaseResult( final IabResult result, final Purchase purchase, final ISubscriptionListener listener ) {
		if ( listener == null )
			return;
		if ( result.isSuccess() && purchase != null ) {
			listener.onSubscriptionSuccess( purchase.getSku(), getPurchaseToken( purchase ) );
		} else {
			// Only the store's billing-unavailable code (3) sets the flag, so a cancelled flow
			// reported as -1000 gives false.
			listener.onSubscriptionFailure( result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE );
		}
	}

	void onQueryInventoryFinished( final List skus, final IabResult result, final Inventory inventory, final ISubscriptionPriceListener listener ) {
		if ( !result.isSuccess() || inventory == null ) {
			listener.onPricesLoadFailure();
			return;
		}
		final List<ISubscriptionPriceListener.SkuPrice> prices = new ArrayList<ISubscriptionPriceListener.SkuPrice>();
		// Skus the store did not price are left out, so the list can be shorter than skus, or
		// empty, and still goes to onPricesLoaded.
		for ( final Object sku : skus ) {
			final String price = inventory.getSkuPrice( (String) sku );
			if ( price != null )
				prices.add( new ISubscriptionPriceListener.SkuPrice( (String) sku, price ) );
		}
		listener.onPricesLoaded( prices );
	}

	String getPurchaseToken( final Purchase purchase ) {
		return purchase.getToken();
	}

	/**
	 * The queued action is dropped with its listener and never called.
	 */
	public void destroy() {
		synchronized ( mLock ) {
			if ( mHelper != null )
				mHelper.dispose();
			mHelper = null;
			mSetupComplete = false;
			mPendingAction = null;
		}
	}

	interface ActionStatusListener {

		/**
		 * Called when billing setup fails before the queued action can run.
		 */
		void onFailure();
	}
}

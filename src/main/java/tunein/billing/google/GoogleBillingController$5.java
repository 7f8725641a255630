package tunein.billing.google;

import android.app.Activity;
import android.text.TextUtils;

import tunein.billing.ISubscriptionListener;

/**
 * Runnable that starts a subscription purchase flow for one sku from the given activity through
 * the controller's helper, with a callback that sends the outcome back to the controller.
 */
class GoogleBillingController$5 implements Runnable {

	final GoogleBillingController controller;
	final String sku;
	final Activity activity;
	final ISubscriptionListener listener;

	GoogleBillingController$5( final GoogleBillingController googleBillingController, final String purchaseItemId, final Activity act, final ISubscriptionListener googleBillingListener ) {
		controller = googleBillingController;
		sku = purchaseItemId;
		activity = act;
		listener = googleBillingListener;
	}

	@Override
	public void run() {
		// An empty or null sku launches nothing, and the listener is then never called.
		if ( !TextUtils.isEmpty( sku ) ) {
			controller.mHelper.launchSubscriptionPurchaseFlow( activity, sku, 0, new GoogleBillingController$5$1( this ) );
		}
	}
}

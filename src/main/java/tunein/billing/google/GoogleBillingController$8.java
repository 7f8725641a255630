package tunein.billing.google;

import java.util.List;

import tunein.analytics.CrashReporter;
import tunein.billing.ISubscriptionPriceListener;

/**
 * Runnable that starts an inventory query on the controller's helper for the given subscription
 * skus and passes the finished result to the controller's onQueryInventoryFinished.
 */
class GoogleBillingController$8 implements Runnable {

	final GoogleBillingController controller;
	final List skus;
	final ISubscriptionPriceListener listener;

	GoogleBillingController$8( final GoogleBillingController googleBillingController, final List subscriptionItemIds, final ISubscriptionPriceListener subscriptionPriceListener ) {
		controller = googleBillingController;
		skus = subscriptionItemIds;
		listener = subscriptionPriceListener;
	}

	@Override
	public void run() {
		try {
			controller.mHelper.queryInventoryAsync( true, null, skus, new GoogleBillingController$8$1( this ) );
		} catch ( Exception e ) {
			CrashReporter.logException(e);
			listener.onPricesLoadFailure();
		}
	}
}

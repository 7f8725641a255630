package tunein.billing.google;

import tunein.billing.ISubscriptionPriceListener;

/**
 * Turns a failed billing action into onPricesLoadFailure on the optional price listener; with a
 * null listener the failure is dropped.
 */
class GoogleBillingController$7 implements GoogleBillingController.ActionStatusListener {

	final GoogleBillingController controller;
	final ISubscriptionPriceListener listener;

	GoogleBillingController$7( final GoogleBillingController googleBillingController, final ISubscriptionPriceListener subscriptionPriceListener ) {
		controller = googleBillingController;
		listener = subscriptionPriceListener;
	}

	@Override
	public void onFailure() {
		if ( listener != null )
			listener.onPricesLoadFailure();
	}
}

/*
 * On a failed billing action, tells the optional status listener that no subscription was found,
 * passing empty strings as sku and token; with a null listener nothing is reported.
 */
package tunein.billing.google;

import tunein.billing.ISubscriptionStatusListener;

class GoogleBillingController$4 implements GoogleBillingController.ActionStatusListener {

	final GoogleBillingController controller;
	final ISubscriptionStatusListener listener;

	GoogleBillingController$4( final GoogleBillingController googleBillingController, final ISubscriptionStatusListener subscriptionStatusListener ) {
		controller = googleBillingController;
		listener = subscriptionStatusListener;
	}

	@Override
	public void onFailure() {
		if ( listener != null )
			listener.onSubscriptionStatusLoaded( false, "", "" );
	}
}

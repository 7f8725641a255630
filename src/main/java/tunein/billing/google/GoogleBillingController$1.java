/*
 * Passes a failed billing action to the optional subscription listener as
 * onSubscriptionFailure(true); when no listener was given, the failure is dropped.
 */
package tunein.billing.google;

import tunein.billing.ISubscriptionListener;

class GoogleBillingController$1 implements GoogleBillingController.ActionStatusListener {

	final GoogleBillingController controller;
	final ISubscriptionListener listener;

	GoogleBillingController$1(final GoogleBillingController googleBillingController, final ISubscriptionListener googleBillingListener ) {
		controller = googleBillingController;
		listener = googleBillingListener;
	}

	@Override
	public void onFailure() {
		if ( listener != null )
			listener.onSubscriptionFailure(true);
	}
}

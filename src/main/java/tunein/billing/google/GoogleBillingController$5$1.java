package tunein.billing.google;

/**
 * Sends the purchase flow's result and purchase to the controller's handlePurchaseResult, together
 * with the listener held by the purchase task that launched the flow.
 */
class GoogleBillingController$5$1 implements IabHelper.OnIabPurchaseFinishedListener {

	final GoogleBillingController$5 purchaseTask;

	GoogleBillingController$5$1( final GoogleBillingController$5 task ) {
		purchaseTask = task;
	}

	@Override
	public void onIabPurchaseFinished( final IabResult result, final Purchase purchase ) {
		purchaseTask.controller.handlePurchaseResult( result, purchase, purchaseTask.listener );
	}
}

package tunein.billing.google;

/**
 * Sends the finished inventory query back to the controller, along with the skus and price
 * listener held by the query task that started it.
 */
class GoogleBillingController$8$1 implements IabHelper.QueryInventoryFinishedListener {

	final GoogleBillingController$8 queryTask;

	GoogleBillingController$8$1( final GoogleBillingController$8 task ) {
		queryTask = task;
	}

	@Override
	public void onQueryInventoryFinished( final IabResult result, final Inventory inventory ) {
		queryTask.controller.onQueryInventoryFinished( queryTask.skus, result, inventory, queryTask.listener );
	}
}

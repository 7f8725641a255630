package tunein.billing.google;

/**
 * Failure listener whose onFailure does nothing, so a failed setup is reported to no one.
 */
class GoogleBillingController$3 implements GoogleBillingController.ActionStatusListener {

	final GoogleBillingController controller;

	GoogleBillingController$3( final GoogleBillingController googleBillingController ) {
		controller = googleBillingController;
	}

	@Override
	public void onFailure() {
	}
}

package tunein.billing.google;

/**
 * Completes helper setup while holding the controller's lock. Setup counts only if the result
 * succeeded and subscriptions are supported: the controller is then marked ready and the queued
 * action runs once and is cleared. Otherwise the listener is told, the helper is set to null and
 * the queued action is discarded.
 */
class GoogleBillingController$9 implements IabHelper.OnIabSetupFinishedListener {

	final GoogleBillingController controller;
	final GoogleBillingController.ActionStatusListener listener;

	GoogleBillingController$9( final GoogleBillingController googleBillingController, final GoogleBillingController.ActionStatusListener actionStatusListener ) {
		controller = googleBillingController;
		listener = actionStatusListener;
	}

	@Override
	public void onIabSetupFinished( final IabResult result ) {
		synchronized ( controller.getLock() ) {
			if ( result.isSuccess() && controller.mHelper.subscriptionsSupported() ) {
				controller.mSetupComplete = true;
				if ( controller.mPendingAction != null ) {
					controller.mPendingAction.run();
					controller.mPendingAction = null;
				}

			} else {
				listener.onFailure();
				controller.mHelper = null;
				controller.mPendingAction = null;
			}
		}
	}
}

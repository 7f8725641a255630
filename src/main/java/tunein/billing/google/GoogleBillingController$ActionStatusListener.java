package tunein.billing.google;

interface ActionStatusListener {

	/**
	 * Called when billing setup fails before the queued action can run.
	 */
	void onFailure();
}

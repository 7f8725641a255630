package tunein.billing;

/**
 * Receives the end of a subscription purchase.
 */
public interface ISubscriptionListener {
    void onSubscriptionSuccess(String sku, String token);

    /** billingUnavailable: the store could not be set up, so no purchase was tried. */
    void onSubscriptionFailure(boolean billingUnavailable);
}

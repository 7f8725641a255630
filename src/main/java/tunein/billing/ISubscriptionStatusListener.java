package tunein.billing;

/**
 * Receives whether the store holds a purchase of one of the subscription skus.
 */
public interface ISubscriptionStatusListener {
    void onSubscriptionStatusLoaded(boolean found, String sku, String token);
}

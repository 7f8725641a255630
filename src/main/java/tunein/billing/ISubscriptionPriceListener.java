package tunein.billing;

import java.util.List;

/**
 * Receives the store's localized prices of the subscription skus.
 */
public interface ISubscriptionPriceListener {
    void onPricesLoaded(List<SkuPrice> prices);

    void onPricesLoadFailure();

/**
 * 
 * Simple wrapper class for a pair of skuid and localized price.
 *
 */
public static class SkuPrice {
    /**
     * Both values are kept exactly as passed, including null, and never change.
     */
    private final String mSku;
    private final String mFormattedPrice;
    
    public SkuPrice(final String sku, final String formattedPrice) {
        mSku = sku;
        mFormattedPrice = formattedPrice;
    }
    
    public String getFormattedPrice() {
        return mFormattedPrice;
    }
    
    public String getSku() {
        return mSku;
    }
}
}

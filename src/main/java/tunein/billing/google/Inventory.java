package tunein.billing.google;

import java.util.HashMap;
import java.util.Map;

/**
 * What a store query found: owned purchases and localized prices, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();
	private final Map<String, String> mPrices = new HashMap<String, String>();

	public boolean hasPurchase( final String sku ) {
		return mPurchases.containsKey( sku );
	}

	public Purchase getPurchase( final String sku ) {
		return mPurchases.get( sku );
	}

	void addPurchase( final Purchase purchase ) {
		mPurchases.put( purchase.getSku(), purchase );
	}

	/** The localized price of sku, null when the store did not price it. */
	public String getSkuPrice( final String sku ) {
		return mPrices.get( sku );
	}

	void addSkuPrice( final String sku, final String price ) {
		mPrices.put( sku, price );
	}
}

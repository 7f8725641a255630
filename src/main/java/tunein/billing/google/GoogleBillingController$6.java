package tunein.billing.google;

import java.util.Iterator;
import java.util.List;

import tunein.billing.ISubscriptionStatusListener;

/**
 * Finds which of the given skus the user owns as subscriptions and reports the outcome to the
 * status listener once per run, with the purchase query made directly inside run.
 */
class GoogleBillingController$6 implements Runnable {

	final GoogleBillingController controller;
	final ISubscriptionStatusListener listener;
	final List skus;

	GoogleBillingController$6( final GoogleBillingController googleBillingController, final ISubscriptionStatusListener subscriptionStatusListener, final List list ) {
		controller = googleBillingController;
		listener = subscriptionStatusListener;
		skus = list;
	}

	@Override
	public void run() {
		final Inventory inventory = new Inventory();
		int mQueryInventoryErrorCode;
		// If the query throws, the listener receives false with null sku and token, and the sku
		// loop is skipped.
		try {
			mQueryInventoryErrorCode = controller.mHelper.queryPurchases( inventory, "subs" );
		} catch ( Exception ex ) {
			listener.onSubscriptionStatusLoaded( false, null, null );
			return;
		}

		boolean found = false;
		String sku = null;
		String token = null;

		if ( skus != null ) {
			final Iterator skuIterator = skus.iterator();
			while ( skuIterator.hasNext() ) {
				final String itemSku = (String) skuIterator.next();
				// A sku counts only when the query returned 0; with any other code, found stays
				// false. For skus [a, b] with only b owned, the report is true, b and b's token.
				// If hasPurchase is true but getPurchase returns null, found is still set and the
				// loop goes on.
				if ( mQueryInventoryErrorCode == 0 && inventory.hasPurchase( itemSku ) ) {
					found = true;
					Purchase purchase = inventory.getPurchase( itemSku );
					if ( purchase != null ) {
						// only report the sku and token of the first owned purchase
						sku = itemSku;
						token = controller.getPurchaseToken( purchase );
						break;
					}
				}
			}

		}

		listener.onSubscriptionStatusLoaded( found, sku, token );
	}
}

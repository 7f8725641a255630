/*
 * Shows a subscription offer. On creation it asks SubscriptionController for the prices of the
 * skus in SubscriptionSettings, and each price that comes back becomes a button tagged with its
 * sku. One ButtonListener handles those buttons and "Not now". Purchase outcomes come back through
 * the ISubscriptionListener callbacks, and store results reach the controller through
 * onActivityResult.
 */
package tunein.ui.actvities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import tunein.billing.ISubscriptionListener;
import tunein.billing.ISubscriptionPriceListener;
import tunein.controllers.SubscriptionController;
import tunein.library.R;
import tunein.settings.SubscriptionSettings;

/**
 * The upsell screen: the subscription offer with the store's price of each configured sku, a
 * subscribe button per sku and "Not now". A purchase is kept for the account and the screen
 * finishes with RESULT_OK; a failed one shows why and the offer stays.
 */
public class UpsellActivity extends Activity implements ISubscriptionListener, ISubscriptionPriceListener {
    private SubscriptionController mSubscriptionController;
    private TextView mStatus;
    private ButtonListener mButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell);
        String template = getIntent().getStringExtra("extra_key_upsell_template");
        if (!TextUtils.isEmpty(template)) {
            ((TextView) findViewById(R.id.upsell_message)).setText(template);
        }
        mStatus = (TextView) findViewById(R.id.upsell_status);
        mButtons = new ButtonListener();
        findViewById(R.id.upsell_not_now).setOnClickListener(mButtons);
        mSubscriptionController = new SubscriptionController(this);
        List<String> skus = SubscriptionSettings.getSkus();
        // With no skus configured, the store is not asked and the failure text shows at once; the
        // early return also skips the auto purchase.
        if (skus.isEmpty()) {
            onPricesLoadFailure();
            return;
        }
        mSubscriptionController.getSubscriptionPrices(skus, this);
        // With auto_purchase set, the first configured sku is bought right away, without waiting
        // for its price button.
        if (getIntent().getBooleanExtra("auto_purchase", false)) {
            mSubscriptionController.subscribe(skus.get(0), this);
        }
    }

    @Override
    public void onPricesLoaded(List<SkuPrice> prices) {
        ButtonListener buttons = mButtons;
        ViewGroup offers = (ViewGroup) findViewById(R.id.upsell_offers);
        for (SkuPrice price : prices) {
            Button button = new Button(this);
            button.setText(getString(R.string.upsell_subscribe_price, price.getFormattedPrice()));
            button.setTag(price.getSku());
            button.setOnClickListener(buttons);
            offers.addView(button);
        }
        // An empty list is treated like a load failure, so the status explains why no button
        // appeared.
        if (prices.isEmpty()) {
            onPricesLoadFailure();
        }
    }

    @Override
    public void onPricesLoadFailure() {
        mStatus.setText(R.string.upsell_prices_unavailable);
    }

    @Override
    public void onSubscriptionSuccess(String sku, String token) {
        SubscriptionController.storePurchase(sku, token);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubscriptionFailure(boolean billingUnavailable) {
        mStatus.setText(billingUnavailable ? R.string.upsell_billing_unavailable : R.string.upsell_purchase_failed);
        // The shown text and the reported reason both follow billingUnavailable; the screen stays
        // open so a sku can be tried again.
        SubscriptionController.reportSubscriptionFailure(billingUnavailable ? "billing.unavailable" : "purchase.failed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller gets the result with this activity as listener, so a purchase flow that
        // ends here can reach onSubscriptionSuccess or onSubscriptionFailure.
        mSubscriptionController.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onDestroy() {
        mSubscriptionController.destroy();
        super.onDestroy();
    }

    /** "Not now" closes the offer; a sku's button buys it. */
    class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.upsell_not_now) {
                finish();
            } else {
                // Clearing the status removes an earlier failure message before the new attempt;
                // the tag is the sku set in onPricesLoaded.
                mStatus.setText(null);
                mSubscriptionController.subscribe((String) view.getTag(), UpsellActivity.this);
            }
        }
    }
}

/*
 * Stands in for the store behind SubscriptionController. subscribe starts MockBillingActivity for
 * REQUEST_CODE with the sku as an extra; the activity shows MockSubscribeDialogFragment, and the
 * chosen button's result code comes back through onActivityResult to the listener. Status checks
 * and unlink work on the "mockbilling.sku", "mockbilling.token" and "mockbilling.expiration"
 * entries of the main settings. Prices are answered at once, without any dialog.
 */
package tunein.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import tunein.billing.ISubscriptionListener;
import tunein.billing.ISubscriptionPriceListener;
import tunein.billing.ISubscriptionStatusListener;
import tunein.library.R;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * The billing provider of the developer setting "Mock": a dialog asks to subscribe, later or
 * cancel in place of the store, and a confirmed purchase is kept in the "mockbilling.*" settings
 * for a day.
 */
public class MockBillingController {
    /**
     * The dialog's result is matched by this code, and a result carrying any other request code is
     * dropped in onActivityResult.
     */
    static final int REQUEST_CODE = 1001;
    private static final String MOCK_PRICE = "$0.00";

    public void subscribe(Activity activity, String sku) {
        Intent intent = new Intent(activity, MockBillingActivity.class);
        intent.putExtra("sku", sku);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The dialog's answer: -1 bought, 0 cancelled, 3 later; other requests' results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, ISubscriptionListener listener) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        Settings settings = SettingsFactory.getMainSettings();
        // Only RESULT_OK counts as a purchase. The sku and token passed on are whatever the
        // settings hold, not the sku that was asked for, and every other result code reaches
        // onSubscriptionFailure(false).
        if (resultCode == Activity.RESULT_OK) {
            listener.onSubscriptionSuccess(settings.readPreference("mockbilling.sku", (String) null), settings.readPreference("mockbilling.token", (String) null));
        } else {
            listener.onSubscriptionFailure(false);
        }
    }

    /** Found while the kept purchase is of one of skus and has not expired. */
    public void checkSubscription(List<String> skus, ISubscriptionStatusListener listener) {
        Settings settings = SettingsFactory.getMainSettings();
        String sku = settings.readPreference("mockbilling.sku", (String) null);
        // An expiration that was never written reads as 0 and so counts as expired. For example, a
        // kept sku whose expiration lies one minute in the past gives found false, with sku and
        // token both null.
        boolean found = sku != null && skus.contains(sku) && settings.readPreference("mockbilling.expiration", 0L) > System.currentTimeMillis();
        listener.onSubscriptionStatusLoaded(found, found ? sku : null, found ? settings.readPreference("mockbilling.token", (String) null) : null);
    }

    public void getSubscriptionPrices(List<String> skus, ISubscriptionPriceListener listener) {
        List<ISubscriptionPriceListener.SkuPrice> prices = new ArrayList<ISubscriptionPriceListener.SkuPrice>();
        // Every sku gets the same mock price, in the order given, and an empty list yields an
        // empty price list.
        for (String sku : skus) {
            prices.add(new ISubscriptionPriceListener.SkuPrice(sku, MOCK_PRICE));
        }
        listener.onPricesLoaded(prices);
    }

    /** Forgets the kept purchase. */
    public void unlink() {
        Settings settings = SettingsFactory.getMainSettings();
        settings.writePreference("mockbilling.sku", (String) null);
        settings.writePreference("mockbilling.token", (String) null);
        // Resetting the expiration to 0 is enough on its own to make checkSubscription report
        // nothing.
        settings.writePreference("mockbilling.expiration", 0L);
    }

    /** Shows the mock purchase dialog and finishes with its answer. */
    public static class MockBillingActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation the fragment manager restores the dialog itself, so the dialog is
            // shown only on a first start; otherwise a second copy would appear.
            if (savedInstanceState == null) {
                MockSubscribeDialogFragment dialog = new MockSubscribeDialogFragment();
                Bundle args = new Bundle();
                args.putString("sku", getIntent().getStringExtra("sku"));
                dialog.setArguments(args);
                // Not cancelable, so back or a tap outside cannot dismiss it, and one of the three
                // buttons must be chosen.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "mockSubscribe");
            }
        }

        void finishWithResult(int resultCode) {
            // The result code set here is what onActivityResult later receives as resultCode.
            setResult(resultCode);
            finish();
        }
    }

    public static class MockSubscribeDialogFragment extends DialogFragment {
        static MockBillingActivity getHost(MockSubscribeDialogFragment fragment) {
            // The cast assumes the fragment is attached to a MockBillingActivity; under any other
            // host it throws ClassCastException.
            return (MockBillingActivity) fragment.getActivity();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mock_billing_title)
                    .setMessage(getString(R.string.mock_billing_message, getArguments().getString("sku")))
                    .setPositiveButton(R.string.mock_billing_confirm, new MockSubscribeConfirmListener(this))
                    .setNegativeButton(R.string.mock_billing_cancel, new MockSubscribeCancelListener(this))
                    .setNeutralButton(R.string.mock_billing_later, new MockSubscribeLaterListener(this))
                    .create();
        }
    }
}

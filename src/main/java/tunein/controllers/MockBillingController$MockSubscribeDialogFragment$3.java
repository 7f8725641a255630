/*
 * Dialog button listener that records a fake purchase in preferences, then finishes the fragment's
 * host with result code -1. It stores the sku from the fragment's arguments, a fixed token, and an
 * expiration time.
 */
package tunein.controllers;

import android.content.DialogInterface;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import tunein.library.common.TuneIn;

class MockSubscribeConfirmListener
        implements DialogInterface.OnClickListener {

    final MockBillingController.MockSubscribeDialogFragment fragment;

    MockSubscribeConfirmListener(MockBillingController.MockSubscribeDialogFragment mockSubscribeDialogFragment) {
        fragment = mockSubscribeDialogFragment;
        
    }

    public void onClick(DialogInterface dialog, int id) {
        // Save the fake purchase
        TuneIn.writePreference("mockbilling.sku", fragment.getArguments().getString("sku"));
        TuneIn.writePreference("mockbilling.token", "496b578c-f348-4bd2-89b3-4bae726d17fc");
        // The expiration is the current UTC time plus one day, stored as epoch milliseconds.
        TuneIn.writePreference("mockbilling.expiration", (new DateTime(DateTimeZone.UTC)).plusDays(1).getMillis());

        // The result is sent only after all three preferences have been written.
        MockBillingController.MockSubscribeDialogFragment.getHost(fragment).finishWithResult(-1);
    }
}

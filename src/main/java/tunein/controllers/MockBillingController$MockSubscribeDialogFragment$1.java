/*
 * Dialog button listener that finishes the host of the given mock subscribe dialog fragment with
 * result code 3. It writes no preferences.
 */
package tunein.controllers;

import android.content.DialogInterface;

class MockSubscribeLaterListener
        implements DialogInterface.OnClickListener {

    /**
     * This fragment's host receives the result. It is set once, in the constructor.
     */
    final MockBillingController.MockSubscribeDialogFragment fragment;

    MockSubscribeLaterListener(MockBillingController.MockSubscribeDialogFragment mockSubscribeDialogFragment) {
        fragment = mockSubscribeDialogFragment;
        
    }

    public void onClick(DialogInterface dialog, int id) {
        MockBillingController.MockSubscribeDialogFragment.getHost(fragment).finishWithResult(3);
    }
}

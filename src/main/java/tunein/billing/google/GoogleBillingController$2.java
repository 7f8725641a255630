/*
 * Holds one activity result so it can be forwarded later: run logs the call and passes the request
 * code, response code and intent unchanged to the controller's helper.
 */
package tunein.billing.google;

import android.content.Intent;
import android.util.Log;

class GoogleBillingController$2 implements Runnable {

	final GoogleBillingController controller;
	final int requestCode;
	final int responseCode;
	final Intent data;

	GoogleBillingController$2( final GoogleBillingController googleBillingController, final int requestCode, final int responseCode, final Intent data ) {
		controller = googleBillingController;
		this.requestCode = requestCode;
		this.responseCode = responseCode;
		this.data = data;
	}

	@Override
	public void run() {
		Log.d( GoogleBillingController.getTag(), "onActivityResult run" );
		// mHelper is read when run executes, not when the task is built.
		controller.mHelper.handleActivityResult( requestCode, responseCode, data );
	}
}

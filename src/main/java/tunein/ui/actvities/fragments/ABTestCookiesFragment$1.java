package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

import tunein.base.views.ThemedAlertDialog;

/**
 * Click handler for the alert's button. It only dismisses the dialog and changes no cookie.
 */
class ABTestCookiesFragment$1 implements DialogInterface.OnClickListener {

	final ABTestCookiesFragment fragment;

	final ThemedAlertDialog alert;

	public void onClick(DialogInterface dialoginterface, int i) {
		alert.dismiss();
	}

	ABTestCookiesFragment$1(ABTestCookiesFragment abTestCookiesFragment, ThemedAlertDialog themedAlertDialog) {
		fragment = abTestCookiesFragment;
		alert = themedAlertDialog;
	}
}

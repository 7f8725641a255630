package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

import tunein.utils.ABTestSettingsController;

class ABTestSettingsFragment$11 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	/**
	 * Overrides are cleared first, and then _access$300 and _access$400 are called on the
	 * fragment, in that order.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		ABTestSettingsController.removeAllOverriddenAbTestSettings();
		ABTestSettingsFragment._access$300(fragment);
		ABTestSettingsFragment._access$400(fragment);
	}

	ABTestSettingsFragment$11(ABTestSettingsFragment abtestsettingsfragment) {
		fragment = abtestsettingsfragment;
	}
}

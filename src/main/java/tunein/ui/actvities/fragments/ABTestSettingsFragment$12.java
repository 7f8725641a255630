package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestSettingsFragment$12 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	/**
	 * Empty handler, so pressing this button removes no override.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	ABTestSettingsFragment$12(ABTestSettingsFragment abtestsettingsfragment) {
		fragment = abtestsettingsfragment;
	}
}

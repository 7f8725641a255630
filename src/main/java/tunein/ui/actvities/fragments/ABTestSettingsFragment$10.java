package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestSettingsFragment$10 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	/**
	 * Empty handler, so this button leaves the overrides untouched.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	ABTestSettingsFragment$10(ABTestSettingsFragment abtestsettingsfragment) {
		fragment = abtestsettingsfragment;
	}
}

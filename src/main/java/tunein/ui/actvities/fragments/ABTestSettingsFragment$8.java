package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestSettingsFragment$8 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	/**
	 * Empty handler, so this button changes no override.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	ABTestSettingsFragment$8(ABTestSettingsFragment abtestsettingsfragment) {
		fragment = abtestsettingsfragment;
	}
}

package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestPartnerSettingsFragment$5 implements DialogInterface.OnClickListener {

	final ABTestPartnerSettingsFragment fragment;

	/**
	 * Empty handler, so pressing this button adds no partner setting override.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	ABTestPartnerSettingsFragment$5(ABTestPartnerSettingsFragment abtestpartnersettingsfragment) {
		fragment = abtestpartnersettingsfragment;
	}
}

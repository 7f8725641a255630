package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class ABTestPartnerSettingsFragment$3 implements DialogInterface.OnClickListener {

	final ABTestPartnerSettingsFragment fragment;

	/**
	 * Empty handler, so pressing this button leaves every partner setting override unchanged.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	ABTestPartnerSettingsFragment$3(ABTestPartnerSettingsFragment abtestpartnersettingsfragment) {
		fragment = abtestpartnersettingsfragment;
	}
}

package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import tunein.utils.ABTestSettingsController;

class ABTestPartnerSettingsFragment$2 implements DialogInterface.OnClickListener {

	final ABTestPartnerSettingsFragment fragment;

	final EditText editText;

	final tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem item;

	/**
	 * Saves the edited text as the override for this item's key, even when it is empty, then calls
	 * _access$200 and _access$300 on the fragment, in that order.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		String s = editText.getText().toString();
		ABTestSettingsController.setPartnerSettingOverride(item.key, s);
		ABTestPartnerSettingsFragment._access$200(fragment);
		ABTestPartnerSettingsFragment._access$300(fragment);
	}

	ABTestPartnerSettingsFragment$2(ABTestPartnerSettingsFragment abtestpartnersettingsfragment, EditText edittext, tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem settingitem) {
		fragment = abtestpartnersettingsfragment;
		editText = edittext;
		item = settingitem;
	}
}

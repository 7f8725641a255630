package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.utils.ABTestSettingsController;

class ABTestPartnerSettingsFragment$4 implements DialogInterface.OnClickListener {

	final ABTestPartnerSettingsFragment fragment;

	final EditText editTextKey;

	final EditText editTextValue;

	public void onClick(DialogInterface dialoginterface, int i) {
		String s = editTextKey.getText().toString();
		String s1 = editTextValue.getText().toString();
		// An empty key stores nothing and skips both fragment calls. An empty value with a
		// non-empty key is still saved as the override.
		if (!TextUtils.isEmpty(s)) {
			ABTestSettingsController.setPartnerSettingOverride(s, s1);
			ABTestPartnerSettingsFragment._access$200(fragment);
			ABTestPartnerSettingsFragment._access$300(fragment);
			return;
		} else {
			return;
		}
	}

	ABTestPartnerSettingsFragment$4(ABTestPartnerSettingsFragment abtestpartnersettingsfragment, EditText edittext, EditText edittext1) {
		fragment = abtestpartnersettingsfragment;
		editTextKey = edittext;
		editTextValue = edittext1;
	}
}

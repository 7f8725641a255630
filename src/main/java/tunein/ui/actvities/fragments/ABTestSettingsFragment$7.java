package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.utils.ABTestSettingsController;

class ABTestSettingsFragment$7 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	final EditText editText;

	final Preference preference;

	public void onClick(DialogInterface dialoginterface, int i) {
		String s = editText.getText().toString();
		// The raw text is stored with its whitespace, and only the title strips it. For example, "
		// 12, 34" is titled "12,34".
		ABTestSettingsController.setAbTestIdsOverride(s);
		ABTestSettingsFragment._access$300(fragment);
		// An empty entry is still stored, and the title then reads none.
		if (!TextUtils.isEmpty(s)) {
			String s1 = s.replaceAll("\\s+", "");
			preference.setTitle((new StringBuilder()).append("AB Test IDs override: ").append(s1).toString());
		} else {
			preference.setTitle("AB Test IDs override: none");
		}
	}

	ABTestSettingsFragment$7(ABTestSettingsFragment abtestsettingsfragment, EditText edittext, Preference preference1) {
		fragment = abtestsettingsfragment;
		editText = edittext;
		preference = preference1;
	}
}

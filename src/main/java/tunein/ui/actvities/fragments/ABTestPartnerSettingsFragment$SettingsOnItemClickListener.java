package tunein.ui.actvities.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

class SettingsOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * Weak reference so that a pending click cannot keep a destroyed fragment alive.
	 */
	private WeakReference<ABTestPartnerSettingsFragment> mFragmentRef;

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem settingitem;
		ABTestPartnerSettingsFragment abtestpartnersettingsfragment = mFragmentRef.get();
		if (abtestpartnersettingsfragment == null) {
			return;
		}
		settingitem = ABTestPartnerSettingsFragment._access$500(abtestpartnersettingsfragment, i);
		// the special "add" entry opens the new-setting dialog, any other entry is edited
		if ("+ Add New...".equals(settingitem.key)) {
			ABTestPartnerSettingsFragment._access$600(abtestpartnersettingsfragment);
			return;
		} else {
			ABTestPartnerSettingsFragment._access$700(abtestpartnersettingsfragment, settingitem);
			return;
		}
	}

	public SettingsOnItemClickListener(ABTestPartnerSettingsFragment abtestpartnersettingsfragment) {
		mFragmentRef = null;
		mFragmentRef = new WeakReference<>(abtestpartnersettingsfragment);
	}
}

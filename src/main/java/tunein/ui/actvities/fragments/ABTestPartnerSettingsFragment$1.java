package tunein.ui.actvities.fragments;

import java.util.ArrayList;
import java.util.Map;

import tunein.library.opml.OptionsQueryEvents;

class ABTestPartnerSettingsFragment$1 implements OptionsQueryEvents {

	final ABTestPartnerSettingsFragment fragment;

	/**
	 * The options state argument is ignored, and the map goes to the fragment as is.
	 */
	public void onOptionsAvailable(Map<String, String> map, OptionsQueryEvents.OptionsState s) {
		ABTestPartnerSettingsFragment._access$000(fragment, map);
	}

	public void onOptionsFailed() {
		// On failure the list shows one unmodified placeholder row with an empty value instead of
		// staying blank.
		ArrayList arraylist = new ArrayList();
		arraylist.add(new tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem("Error loading settings", "", false));
		ABTestPartnerSettingsFragment._access$100(fragment, arraylist);
	}

	ABTestPartnerSettingsFragment$1(ABTestPartnerSettingsFragment abtestpartnersettingsfragment) {
		fragment = abtestpartnersettingsfragment;
	}
}

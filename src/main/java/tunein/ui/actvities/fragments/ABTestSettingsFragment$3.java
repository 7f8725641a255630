package tunein.ui.actvities.fragments;

import android.preference.Preference;

class ABTestSettingsFragment$3 implements android.preference.Preference.OnPreferenceClickListener
{
    final ABTestSettingsFragment fragment;

    public boolean onPreferenceClick(Preference preference)
    {
        // Returning true reports the click as handled, and the preference itself goes to the
        // fragment.
        ABTestSettingsFragment._access$100(fragment, preference);
        return true;
    }

    ABTestSettingsFragment$3(ABTestSettingsFragment abtestsettingsfragment)
    {
        fragment = abtestsettingsfragment;
    }
}

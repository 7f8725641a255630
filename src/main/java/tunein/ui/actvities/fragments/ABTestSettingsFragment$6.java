package tunein.ui.actvities.fragments;

import android.preference.Preference;

class ABTestSettingsFragment$6 implements android.preference.Preference.OnPreferenceClickListener
{
    final ABTestSettingsFragment fragment;

    public boolean onPreferenceClick(Preference preference)
    {
        // Returning true reports the click as handled, and the preference itself goes to the
        // fragment.
        ABTestSettingsFragment._access$200(fragment, preference);
        return true;
    }

    ABTestSettingsFragment$6(ABTestSettingsFragment abtestsettingsfragment)
    {
        fragment = abtestsettingsfragment;
    }
}

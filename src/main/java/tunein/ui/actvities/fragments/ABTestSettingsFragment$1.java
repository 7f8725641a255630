package tunein.ui.actvities.fragments;

import android.preference.Preference;

class ABTestSettingsFragment$1 implements android.preference.Preference.OnPreferenceClickListener
{
    final ABTestSettingsFragment fragment;

    /**
     * Returning true marks the click as handled, and the preference is passed on to the fragment.
     */
    public boolean onPreferenceClick(Preference preference)
    {
        ABTestSettingsFragment._access$000(fragment, preference);
        return true;
    }

    ABTestSettingsFragment$1(ABTestSettingsFragment abtestsettingsfragment)
    {
        fragment = abtestsettingsfragment;
    }
}

package tunein.ui.actvities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import tunein.ui.actvities.TuneInSettings;

class ABTestSettingsFragment$5 implements android.preference.Preference.OnPreferenceClickListener
{
    final ABTestSettingsFragment fragment;

    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(fragment.getActivity(), TuneInSettings.class);
        // Only the data URI differs from the other launch listeners, and TuneInSettings receives
        // it as the intent data.
        intent.setData(Uri.parse("preferences://abtest_cookies_activity"));
        fragment.startActivity(intent);
        return true;
    }

    ABTestSettingsFragment$5(ABTestSettingsFragment abtestsettingsfragment)
    {
        fragment = abtestsettingsfragment;
    }
}

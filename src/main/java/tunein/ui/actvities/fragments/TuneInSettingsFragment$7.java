package tunein.ui.actvities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import tunein.ui.actvities.TuneInSettings;

class TuneInSettingsFragment$7 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$7(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        intent = new Intent(this$0.getActivity(), TuneInSettings.class);
        intent.setData(Uri.parse("preferences://abtest_settings_activity"));
        this$0.startActivity(intent);
        return true;
    }
}

package tunein.ui.actvities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import tunein.activities.NielsenWebView;

class TuneInAboutUsFragment$8 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$8(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // This assumes the fragment is attached when the click arrives, since the activity is used
        // without a check.
        Activity activity = this.this$0.getActivity();
        Intent intent = new Intent(activity, NielsenWebView.class);
        activity.startActivity(intent);
        return true;
    }
}

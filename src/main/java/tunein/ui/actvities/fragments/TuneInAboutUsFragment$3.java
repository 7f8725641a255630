package tunein.ui.actvities.fragments;

import android.preference.Preference;

import utility.Utils;

class TuneInAboutUsFragment$3 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$3(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The subject and body are empty, and the last argument is read from a string resource of
        // the attached activity.
        Utils.shareByEmail(this.this$0.getActivity(), "", "", "support@mail.example", this.this$0.getActivity().getString(2131362250));
        return true;
    }
}

package tunein.ui.actvities.fragments;

import android.preference.PreferenceFragment;

import tunein.library.R;
import tunein.library.common.TuneIn;

/**
 * About (a home tab, and the TuneInSettings activity with "preferences://aboutus_activity"): the
 * version row, Twitter, support e-mail, FAQ, legal, privacy and terms pages, Nielsen's opt-out page. Five clicks on the
 * version row, then the FAQ row, toggle the developer preferences outside a dev build.
 */
public class TuneInAboutUsFragment extends PreferenceTabFragment {
    private int mClickCount;

    @Override
    protected int getContainerId() {
        return R.id.about_screen;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.settings_about;
    }

    @Override
    public void onPreferencesAdded(PreferenceFragment screen) {
        screen.findPreference(getString(R.string.key_about_version)).setSummary(TuneIn.getAppVersionName());
        screen.findPreference(getString(R.string.key_about_version)).setOnPreferenceClickListener(new TuneInAboutUsFragment$1(this));
        screen.findPreference(getString(R.string.key_about_twitter)).setOnPreferenceClickListener(new TuneInAboutUsFragment$2(this));
        screen.findPreference(getString(R.string.key_about_email)).setOnPreferenceClickListener(new TuneInAboutUsFragment$3(this));
        screen.findPreference(getString(R.string.key_about_faq)).setOnPreferenceClickListener(new TuneInAboutUsFragment$4(this));
        screen.findPreference(getString(R.string.key_about_legal)).setOnPreferenceClickListener(new TuneInAboutUsFragment$5(this));
        screen.findPreference(getString(R.string.key_about_privacy)).setOnPreferenceClickListener(new TuneInAboutUsFragment$6(this));
        screen.findPreference(getString(R.string.key_about_terms)).setOnPreferenceClickListener(new TuneInAboutUsFragment$7(this));
        screen.findPreference(getString(R.string.key_about_nielsen)).setOnPreferenceClickListener(new TuneInAboutUsFragment$8(this));
    }

    static int _access$000(TuneInAboutUsFragment fragment) {
        return fragment.mClickCount;
    }

    static int _access$002(TuneInAboutUsFragment fragment, int count) {
        fragment.mClickCount = count;
        return count;
    }

    static int _access$008(TuneInAboutUsFragment fragment) {
        return fragment.mClickCount++;
    }
}

/*
 * Picks one settings screen from the host of the launching intent's data and adds it as the
 * content fragment, only on a fresh launch. The A/B settings screen goes through the framework
 * fragment manager and every other screen through the support manager. An absent or unmatched host
 * falls back to the main settings.
 */
package tunein.ui.actvities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import tunein.ui.actvities.fragments.ABTestCookiesFragment;
import tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment;
import tunein.ui.actvities.fragments.ABTestSettingsFragment;
import tunein.ui.actvities.fragments.ABTestTraceIdsFragment;
import tunein.ui.actvities.fragments.TuneInAboutUsFragment;
import tunein.ui.actvities.fragments.TuneInSettingsFragment;

/**
 * The settings screens. The intent's data picks the screen: none shows the main settings,
 * "preferences://aboutus_activity" About, "preferences://abtest_…_activity" the developer A/B
 * screens.
 */
public class TuneInSettings extends TuneInBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager brings back the fragment that was added before, so
        // adding again would put a second copy over it.
        if (savedInstanceState != null) {
            return;
        }
        Uri data = getIntent().getData();
        // Only the host is compared, so a path after it is ignored; an intent without data gives
        // null and so the main settings.
        String screen = data == null ? null : data.getHost();
        if ("abtest_settings_activity".equals(screen)) {
            // a framework preference screen
            getFragmentManager().beginTransaction().add(android.R.id.content, new ABTestSettingsFragment()).commit();
            return;
        }
        Fragment fragment;
        if ("aboutus_activity".equals(screen)) {
            fragment = new TuneInAboutUsFragment();
        } else if ("abtest_trace_ids_activity".equals(screen)) {
            fragment = new ABTestTraceIdsFragment();
        } else if ("abtest_partner_settings_activity".equals(screen)) {
            fragment = new ABTestPartnerSettingsFragment();
        } else if ("abtest_cookies_activity".equals(screen)) {
            fragment = new ABTestCookiesFragment();
        } else {
            fragment = new TuneInSettingsFragment();
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /** Redraws the action bar's buttons after a setting changed what they offer. */
    public void updateActionBarButtons() {
        supportInvalidateOptionsMenu();
    }
}

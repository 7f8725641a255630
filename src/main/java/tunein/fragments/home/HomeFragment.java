package tunein.fragments.home;

import tunein.ui.actvities.fragments.BaseFragment;

/**
 * Home content. The config ("home.refreshenabled") says whether it may be refreshed by the user.
 */
public class HomeFragment extends BaseFragment {
    private static volatile boolean sRefreshEnabled;

    public static void setRefreshEnabled(boolean refreshEnabled) {
        sRefreshEnabled = refreshEnabled;
    }

    public static boolean isRefreshEnabled() {
        return sRefreshEnabled;
    }
}

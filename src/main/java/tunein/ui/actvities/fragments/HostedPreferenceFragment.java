package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The preference list of a home-tab fragment. Tabs are support fragments, preference screens are
 * framework ones: the tab makes a container with its own id and puts this fragment in it while its
 * view exists (attach / detach).
 */
public class HostedPreferenceFragment extends PreferenceFragment {

    /** The tab that fills the screen. */
    public interface Host {
        int getPreferencesResId();

        void onPreferencesAdded(PreferenceFragment screen);
    }

    private Host mHost;

    /** Left empty when the framework recreates it without its tab; the tab adds a new one. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHost != null) {
            addPreferencesFromResource(mHost.getPreferencesResId());
            mHost.onPreferencesAdded(this);
        }
    }

    /** The tab's view: a container with the given id. */
    public static View createContainer(LayoutInflater inflater, int containerId) {
        FrameLayout container = new FrameLayout(inflater.getContext());
        container.setId(containerId);
        return container;
    }

    public static HostedPreferenceFragment attach(Fragment tab, int containerId) {
        HostedPreferenceFragment screen = new HostedPreferenceFragment();
        screen.mHost = (Host) tab;
        tab.getActivity().getFragmentManager().beginTransaction().replace(containerId, screen).commit();
        return screen;
    }

    public static void detach(Fragment tab, HostedPreferenceFragment screen) {
        if (screen != null && !tab.getActivity().isDestroyed()) {
            tab.getActivity().getFragmentManager().beginTransaction().remove(screen).commitAllowingStateLoss();
        }
    }
}

package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A home tab that shows a preference screen: its view is a container with the tab's own id, which
 * holds the tab's HostedPreferenceFragment (mScreen) while the view exists.
 */
public abstract class PreferenceTabFragment extends BaseFragment implements HostedPreferenceFragment.Host {
    protected HostedPreferenceFragment mScreen;

    /** The id of the tab's container. */
    protected abstract int getContainerId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return HostedPreferenceFragment.createContainer(inflater, getContainerId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mScreen = HostedPreferenceFragment.attach(this, getContainerId());
    }

    @Override
    public void onDestroyView() {
        HostedPreferenceFragment.detach(this, mScreen);
        mScreen = null;
        super.onDestroyView();
    }
}

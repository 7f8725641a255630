package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tunein.library.R;
import tunein.nowplaying.NowPlayingFragment;
import utility.StationScreen;
import utility.ToggleableViewPager;

/**
 * The player screen: the station's now-playing view, shown in the pager or, where the layout has
 * a place for it, beside the pager.
 */
public abstract class BasePlayerFragment extends BaseFragment {
    private static final String NOW_PLAYING_TAG = "nowPlaying";

    public abstract ToggleableViewPager getViewPager();

    /** true puts the station's view into the pager; false leaves it to setupAdapter. */
    public abstract boolean placeStationInPager();

    /**
     * The now-playing fragment makes the station's view; it has no container of its own, as the
     * view goes where this screen places it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(NOW_PLAYING_TAG) == null) {
            getChildFragmentManager().beginTransaction().add(new NowPlayingFragment(), NOW_PLAYING_TAG).commitNow();
        }
    }

    /** The station's view exists once the child fragments have their views, by onStart. */
    @Override
    public void onStart() {
        super.onStart();
        Fragment nowPlaying = getChildFragmentManager().findFragmentByTag(NOW_PLAYING_TAG);
        if (getViewPager().getAdapter() == null && nowPlaying != null && nowPlaying.getView() != null) {
            StationScreen station = new StationScreen(nowPlaying.getView(), getString(R.string.player_title));
            List<StationScreen> screens = new ArrayList<>();
            if (placeStationInPager()) {
                screens.add(station);
            }
            setupAdapter(screens, station);
        }
    }

    public void setupAdapter(List<StationScreen> screens, StationScreen currentScreen) {
        getViewPager().setAdapter(new BasePlayerFragment$1(this, screens));
    }
}

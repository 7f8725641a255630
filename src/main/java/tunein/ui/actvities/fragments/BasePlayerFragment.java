/*
 * Builds the player screen around one child fragment whose view is the station's now-playing view.
 * onActivityCreated adds that child once. onStart wraps the child's view in a StationScreen and,
 * while the pager still has no adapter, hands a list of screens to setupAdapter, which subclasses
 * may override to place the station elsewhere. StationScreensPagerAdapter turns each StationScreen
 * into a pager page by adding and removing its view.
 */
package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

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
        // The tag check stops a second child being added when the child fragment manager already
        // holds one, as after the fragment is recreated. commitNow runs the add at once, so
        // onStart can find the child by its tag.
        if (getChildFragmentManager().findFragmentByTag(NOW_PLAYING_TAG) == null) {
            getChildFragmentManager().beginTransaction().add(new NowPlayingFragment(), NOW_PLAYING_TAG).commitNow();
        }
    }

    /** The station's view exists once the child fragments have their views, by onStart. */
    @Override
    public void onStart() {
        super.onStart();
        Fragment nowPlaying = getChildFragmentManager().findFragmentByTag(NOW_PLAYING_TAG);
        // Runs only while the pager has no adapter and the child has a view. Once an adapter is
        // set, later starts leave the pager as it is.
        if (getViewPager().getAdapter() == null && nowPlaying != null && nowPlaying.getView() != null) {
            StationScreen station = new StationScreen(nowPlaying.getView(), getString(R.string.player_title));
            List<StationScreen> screens = new ArrayList<>();
            // When this is false the list stays empty, so the base adapter shows no pages and the
            // station reaches setupAdapter only as currentScreen.
            if (placeStationInPager()) {
                screens.add(station);
            }
            setupAdapter(screens, station);
        }
    }

    /**
     * The base version ignores currentScreen and pages only the given list, which the adapter
     * keeps as it was passed.
     */
    public void setupAdapter(List<StationScreen> screens, StationScreen currentScreen) {
        getViewPager().setAdapter(new StationScreensPagerAdapter(this, screens));
    }

    static class StationScreensPagerAdapter
        extends PagerAdapter
    {
        final BasePlayerFragment fragment;
        final List screens;

        StationScreensPagerAdapter(BasePlayerFragment fragment, List screens)
        {
            this.fragment = fragment;
            this.screens = screens;
        }

        public void destroyItem(ViewGroup container, int position, Object object)
        {
            StationScreen screen = (StationScreen)object;
            ((ToggleableViewPager)container).removeView(screen.view);
        }

        public int getCount()
        {
            return this.screens.size();
        }

        /**
         * Matches by identity. An object not in the list gives -1, which PagerAdapter reads as
         * POSITION_UNCHANGED rather than POSITION_NONE, so the pager keeps that page.
         */
        public int getItemPosition(Object object)
        {
            int i = 0;
            while (i < this.screens.size()) {
                if (object == this.screens.get(i)) {
                    return i;
                }
                i++;
            }
            return -1;
        }

        public CharSequence getPageTitle(int position)
        {
            if ((position >= 0) && (position < this.screens.size())) {
                return ((StationScreen)this.screens.get(position)).name;
            }
            return null;
        }

        /**
         * The page's view is inserted at child index 0. A position outside the list adds nothing
         * and returns null.
         */
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object item = null;
            if ((position >= 0) && (position < this.screens.size()))
            {
                StationScreen screen = (StationScreen)this.screens.get(position);
                ((ToggleableViewPager)container).addView(screen.view, 0);
                item = screen;
            }
            return item;
        }

        /**
         * Pages and views pair one to one, since each page object is the StationScreen whose view
         * instantiateItem added.
         */
        public boolean isViewFromObject(View view, Object object)
        {
            boolean result = false;
            if (view == ((StationScreen)object).view) {
                result = true;
            }
            return result;
        }
    }
}

/*
 * Shows an adapter's fragments as swipeable pages and keeps a tab strip in step with them, driven
 * by a page indicator when one is present and otherwise by action bar tabs. setAdapter wires one
 * of the two paths. Selecting a tab moves the pager and refreshes the action bar's up button from
 * the active fragment's nested state. Reselecting the current tab calls onDoubleActivation on that
 * page's fragment.
 */
package tunein.ui.actvities.fragments;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.util.AttributeSet;

import com.viewpagerindicator.PageIndicator;

import utility.ToggleableViewPager;

public class TabbedFragmentsPager extends ToggleableViewPager implements TabbedFragmentsAdapter.TabbedFragmentsAdapterListener {
    private TabbedFragmentsAdapter adapter;
    private ActionBar actionBar;
    private TabListener actionbarListner = new ActionBarListener();
    private PageIndicator pagerIndicator;
    private int modelSize;

    public TabbedFragmentsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps up to ten pages on each side of the current one alive, so fragments off screen
        // keep their views and state.
        this.setOffscreenPageLimit(10);
    }

    /**
     * Both reselect paths end up calling onDoubleActivation on the current page's fragment; this
     * path skips the call when the adapter returns null for that position.
     */
    private void notifyFragmentOnDoubleActivation() {
        final int currentItem = getCurrentItem();
        BaseFragment item = adapter.getItem(currentItem);
        if (item != null) {
            item.onDoubleActivation();
        }
    }

    /**
     * Tabs are added in adapter order, so a tab's position equals its page index, which
     * onTabSelected relies on. Each title comes from the fragment class at that position.
     */
    private void setupActionBarTabs() {
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            for (int i = 0; i < adapter.getCount(); i++) {
                Class clazz = adapter.getClassForPosition(i);
                String title = FragmentsResourcesProvider.getFragmentTitle(getContext(), clazz);
                ActionBar.Tab tab = actionBar.newTab().setText(title).setTabListener(actionbarListner);
                actionBar.addTab(tab);
            }
        }
    }

    private void setupIndicator() {
        pagerIndicator.setViewPager(this);
        pagerIndicator.setOnTabReselectedListener(new PageIndicator.OnTabReselectedListener() {

            @Override
            public void onTabReselected(int position) {
                getActiveFragment().onDoubleActivation();
            }
        });

        // Swiping changes the page without going through a tab listener, so the up button is
        // refreshed here on each page selection.
        pagerIndicator.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateUpIndicator();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean onLaunchActiavationRepoted;

    public BaseFragment getActiveFragment() {
        return adapter.getItem(getCurrentItem());
    }

    @Override
    public TabbedFragmentsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onFragmentsStructureChanged() {
        if (!onLaunchActiavationRepoted) {
            onLaunchActiavationRepoted = true;
        }
    }

    public void setAdapter(TabbedFragmentsAdapter adapter) {
        // The base pager gets the adapter first, so getCurrentItem and getActiveFragment work when
        // the tab and up-button setup below runs.
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Registers this pager to receive onFragmentsStructureChanged from the adapter.
        this.adapter.setListener(this);
        if (pagerIndicator != null) {
            setupIndicator();
        } else {
            setupActionBarTabs();
            updateUpIndicator();
        }
        modelSize = adapter.getCount();
    }

    /**
     * The home-as-up button is shown and enabled only while the active fragment reports a nested
     * state. It is turned off otherwise and left unchanged when there is no active fragment or
     * action bar.
     */
    public void updateUpIndicator() {
        BaseFragment fragment = getActiveFragment();
        if (fragment != null) {
            final boolean nestedState = fragment.isNestedState();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(nestedState);
                actionBar.setHomeButtonEnabled(nestedState);
            }
        }
    }

    private class ActionBarListener implements TabListener {

        @Override
        public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(Tab tab, FragmentTransaction ft) {
            // The tab position is used directly as the page index. The up button is updated after
            // the move so it reflects the newly shown fragment.
            TabbedFragmentsPager.this.setCurrentItem(tab.getPosition());
            updateUpIndicator();
        }

        @Override
        public void onTabReselected(Tab tab, FragmentTransaction ft) {
            notifyFragmentOnDoubleActivation();
        }
    }
}

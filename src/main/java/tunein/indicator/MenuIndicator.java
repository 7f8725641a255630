/*
 * Shows a row of tabs for the pages of a TabbedFragmentsPager and keeps them in step with the
 * pager's selection and with D-pad focus. setViewPager binds the pager, registers this view as its
 * page-change listener and calls notifyDataSetChanged, which rebuilds one inflated tab per adapter
 * page. Page changes and tab clicks both end in setCurrentItem, which marks the selected tab and
 * wires focus targets toward the active fragment and the now-playing button. Tab focus events
 * toggle mNavAreaHasFocus through a delayed task on a shared Handler, and updateAppearance redraws
 * the tabs full-color or dimmed from that flag. setViewPager must run before setCurrentItem, and
 * updateAppearance expects the adapter to be a GlobalNavigationIndicatorAdapter.
 */
package tunein.indicator;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;

import tunein.library.R;
import tunein.ui.actvities.fragments.BaseFragment;
import tunein.ui.actvities.fragments.TabbedFragmentsAdapter;
import tunein.ui.actvities.fragments.TabbedFragmentsPager;
import tunein.ui.helpers.DPADRelayView;

public class MenuIndicator extends LinearLayout implements PageIndicator {
    /**
     * Used when the adapter has no title for a page, so each tab still gets a non-null text.
     */
    private static final CharSequence EMPTY_TITLE = "";
    /**
     * One shared task for all tabs, so at most one pending focus removal exists and any tab
     * gaining focus can cancel it.
     */
    private Runnable mFocusRemovalTimer;
    private Handler mHandler;
    private OnPageChangeListener mListener;
    /**
     * True while the tabs are treated as holding focus; the two-argument constructor starts it as
     * true, and updateAppearance reads it to choose full-color or dimmed tabs.
     */
    private boolean mNavAreaHasFocus;
    /**
     * Last index given to setCurrentItem; notifyDataSetChanged clamps it to the new page count
     * before reapplying it.
     */
    private int mSelectedTabIndex;
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            int oldSelected = mViewPager.getCurrentItem();
            // The index comes from the tag set in addTab, not from the view's child position.
            int newSelected = ((Integer) view.getTag(R.id.menu_indicator_tab_index)).intValue();
            mViewPager.setCurrentItem(newSelected);
            // A click on the tab that is already current fires the reselect callback; for example,
            // oldSelected 2 and newSelected 2 notify with 2.
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
            // Tabs do not take focus from a touch, so the focus listener never refreshes their
            // look; forcing the full-color look here covers that case.
            if (view.isInTouchMode()) {
                updateAppearance(true);
            }
        }
    };
    private OnTabReselectedListener mTabReselectedListener;
    private ColorStateList mTextColorSelector;
    private TabbedFragmentsPager mViewPager;

    /**
     * Runs 50 ms after a tab loses focus, unless another tab cancels it first, and then redraws
     * the tabs in their dimmed form.
     */
    private class FocusRemovalTask implements Runnable {
        private FocusRemovalTask() {
        }

        public void run() {
            MenuIndicator.this.mNavAreaHasFocus = false;
            MenuIndicator.this.updateAppearance(false);
        }
    }

    public MenuIndicator(Context context) {
        this(context, null);
        init();
    }

    public MenuIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNavAreaHasFocus = true;
        init();
    }

    private View addTab(int index, CharSequence text, int iconResId) {
        // Inflated with attachToRoot false so that the addView call below is the only place the
        // tab joins this layout.
        TextView tabView = (TextView) ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.menu_indicator_tab, this, false);
        tabView.setText(text);
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        tabView.setTag(R.id.menu_indicator_tab_index, Integer.valueOf(index));
        tabView.setOnClickListener(this.mTabClickListener);
        // The selector is loaded again for each tab, and updateAppearance reuses the last one
        // loaded.
        this.mTextColorSelector = getResources().getColorStateList(R.color.menu_indicator_text);
        tabView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View focusedView, boolean hasFocus) {
                if (hasFocus) {
                    MenuIndicator.this.mNavAreaHasFocus = true;
                    // Cancelling the pending removal keeps the area marked focused when focus
                    // moves from one tab to the next.
                    MenuIndicator.this.mHandler.removeCallbacks(MenuIndicator.this.mFocusRemovalTimer);
                    MenuIndicator.this.updateAppearance(false);
                } else if (!hasFocus) {
                    // Delay so focus moving between tabs does not briefly mark the area as unfocused
                    MenuIndicator.this.mHandler.removeCallbacks(MenuIndicator.this.mFocusRemovalTimer);
                    MenuIndicator.this.mHandler.postDelayed(MenuIndicator.this.mFocusRemovalTimer, 50);
                }
            }
        });
        addView(tabView);
        return tabView;
    }

    private GlobalNavigationIndicatorAdapter getAdapter() {
        TabbedFragmentsAdapter adapter = this.mViewPager.getAdapter();
        // Returns null for any other adapter type, and notifyDataSetChanged then builds no tabs.
        return adapter instanceof GlobalNavigationIndicatorAdapter ? (GlobalNavigationIndicatorAdapter) adapter : null;
    }

    private void init() {
        this.mFocusRemovalTimer = new FocusRemovalTask();
        this.mHandler = new Handler();
    }

    /**
     * A tab is selected when its tag equals the pager's current item. With focus, or when forced,
     * every tab uses the color selector and its active icon. Otherwise the text color is 0, which
     * is fully transparent, and only the selected tab keeps its active icon. For example, with
     * current item 1, tab 1 shows its active icon and the other tabs show their inactive icons.
     */
    private void updateAppearance(boolean forceSelectIcons) {
        BaseFragment focusedFragment = this.mViewPager.getActiveFragment();
        GlobalNavigationIndicatorAdapter adapter = getAdapter();
        int selectedTabIndex = this.mViewPager.getCurrentItem();
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            int newIconResId;
            TextView tabView = (TextView) getChildAt(i);
            boolean z = ((Integer) tabView.getTag(R.id.menu_indicator_tab_index)).intValue() == selectedTabIndex;
            tabView.setSelected(z);
            if (this.mNavAreaHasFocus || forceSelectIcons) {
                tabView.setTextColor(this.mTextColorSelector);
                newIconResId = adapter.getIconResId(i);
            } else {
                tabView.setTextColor(0);
                if (tabView.isSelected()) {
                    newIconResId = adapter.getIconResId(i);
                } else {
                    newIconResId = adapter.getInactiveIconResId(i);
                }
            }
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, newIconResId, 0, 0);
            if (focusedFragment != null) {
                tabView.setNextFocusRightId(focusedFragment.getFocusIdForDPAD());
            }
        }
    }

    public void notifyDataSetChanged() {
        // All tabs are discarded and rebuilt, so their tags always match their adapter positions.
        removeAllViews();
        GlobalNavigationIndicatorAdapter adapter = getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                if (title == null) {
                    title = EMPTY_TITLE;
                }
                int iconResId = 0;
                if (adapter != null) {
                    iconResId = adapter.getIconResId(i);
                }
                addTab(i, title, iconResId);
            }
            // Keeps the selection within range after pages are removed; for example, index 5 with
            // 3 pages becomes 2.
            if (this.mSelectedTabIndex >= count) {
                this.mSelectedTabIndex = count - 1;
            }
            setCurrentItem(this.mSelectedTabIndex);
            requestLayout();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * This indicator occupies the pager's single listener slot, so each pager callback is passed
     * on to the listener set through setOnPageChangeListener.
     */
    public void onPageScrollStateChanged(int arg0) {
        if (this.mListener != null) {
            this.mListener.onPageScrollStateChanged(arg0);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (this.mListener != null) {
            this.mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * Tabs are synced first, then the external listener is told of the new page.
     */
    public void onPageSelected(int arg0) {
        setCurrentItem(arg0);
        if (this.mListener != null) {
            this.mListener.onPageSelected(arg0);
        }
    }

    public void setCurrentItem(int item) {
        // Calling this before setViewPager fails here.
        if (this.mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.mSelectedTabIndex = item;
        this.mViewPager.setCurrentItem(item);
        BaseFragment selectedFragment = this.mViewPager.getActiveFragment();
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            // Here selection is matched by child position, which equals the tab index because
            // notifyDataSetChanged adds tabs in index order.
            child.setSelected(i == item);
            if (selectedFragment != null) {
                child.setNextFocusRightId(selectedFragment.getFocusIdForDPAD());
            }
        }
        Context context = this.mViewPager.getContext();
        if (context != null) {
            // The pager's context is cast to an Activity so the now-playing button and the D-pad
            // relay can be looked up.
            Activity activity = (Activity) context;
            View nowPlayingButton = activity.findViewById(R.id.now_playing_button);
            // When the button exists, D-pad left from it goes into the active fragment, and the
            // relay sends FOCUS_RIGHT to the button.
            if (nowPlayingButton != null) {
                if (selectedFragment != null) {
                    nowPlayingButton.setNextFocusLeftId(selectedFragment.getNowPlayingFocusIdForDPAD());
                }
                ((DPADRelayView) activity.findViewById(R.id.dpad_relay)).setFocusTarget(View.FOCUS_RIGHT, nowPlayingButton);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.mTabReselectedListener = listener;
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. Otherwise the old pager's listener is
        // cleared, the new pager must already have an adapter and be a TabbedFragmentsPager, and
        // the tabs are rebuilt.
        if (this.mViewPager != view) {
            if (this.mViewPager != null) {
                this.mViewPager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.mViewPager = (TabbedFragmentsPager) view;
            view.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The position is applied after the tabs have been rebuilt, so it overrides the clamped
        // selection.
        setCurrentItem(initialPosition);
    }
}

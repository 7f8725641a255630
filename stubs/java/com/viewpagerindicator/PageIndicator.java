// Stand-in for the ViewPagerIndicator library's PageIndicator (com.viewpagerindicator.PageIndicator),
// in the project's customised form with a tab-reselected listener.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setOnTabReselectedListener(OnTabReselectedListener listener);

    interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}

package tunein.ui.actvities.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import utility.StationScreen;
import utility.ToggleableViewPager;

/**
 * Pager over a list of station screens. Each page object is the StationScreen itself, and its view
 * is what goes into the container.
 */
class BasePlayerFragment$1
  extends PagerAdapter
{
  final BasePlayerFragment fragment;
  final List screens;
  
  BasePlayerFragment$1(BasePlayerFragment fragment, List screens)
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
   * Matches by identity. An object not in the list yields -1, which is
   * PagerAdapter.POSITION_UNCHANGED, so it is treated as unchanged.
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
   * Positions outside the list add nothing and return null.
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
  
  public boolean isViewFromObject(View view, Object object)
  {
    boolean result = false;
    // A view belongs to a page only if it is that exact screen's view.
    if (view == ((StationScreen)object).view) {
      result = true;
    }
    return result;
  }
}

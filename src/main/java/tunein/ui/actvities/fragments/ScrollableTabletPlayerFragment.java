/*
 * Tablet player fragment that inflates a themed layout holding both a pager and a separate station
 * placeholder, so the current station screen is shown beside the pager rather than as a page in
 * it. onCreateView must run before setupAdapter or replaceStationPlaceholderView, because both use
 * the views it stores.
 */
package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import utility.StationScreen;
import utility.ToggleableViewPager;

import tunein.library.R;

public class ScrollableTabletPlayerFragment
  extends BasePlayerFragment
{
  private LinearLayout containerLayout;
  private FrameLayout placeHolderView;
  private ToggleableViewPager sliderStation = null;
  
  public ToggleableViewPager getViewPager()
  {
    return this.sliderStation;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Wrapping the inflater's context in the PlayerTablet style makes the layout's theme
    // attributes resolve against that style.
    ContextThemeWrapper themedContext = new ContextThemeWrapper(inflater.getContext(), R.style.PlayerTablet);
    LayoutInflater themedInflater = (LayoutInflater)themedContext.getSystemService("layout_inflater");
    this.containerLayout = ((LinearLayout)themedInflater.inflate(R.layout.player_tablet, container, false));
    this.placeHolderView = ((FrameLayout)this.containerLayout.findViewById(R.id.player_station_placeholder));
    this.sliderStation = ((ToggleableViewPager)this.containerLayout.findViewById(R.id.player_pager));
    // Keeps up to 10 pages on each side of the current one alive, so they are not rebuilt while
    // swiping.
    this.sliderStation.setOffscreenPageLimit(10);
    return this.containerLayout;
  }
  
  public boolean placeStationInPager()
  {
    return false;
  }
  
  public void replaceStationPlaceholderView(View view)
  {
    this.placeHolderView.addView(view);
    view.bringToFront();
    this.placeHolderView.invalidate();
  }
  
  public void setupAdapter(List<StationScreen> screens, StationScreen currentScreen)
  {
    // The current screen's view is added to the placeholder before the base class builds the
    // adapter from the screen list.
    replaceStationPlaceholderView(currentScreen.view);
    super.setupAdapter(screens, currentScreen);
  }
}

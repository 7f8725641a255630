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
    // Inflating through this themed context applies that style to the layout instead of the host
    // theme.
    ContextThemeWrapper themedContext = new ContextThemeWrapper(inflater.getContext(), 2131493424);
    LayoutInflater themedInflater = (LayoutInflater)themedContext.getSystemService("layout_inflater");
    this.containerLayout = ((LinearLayout)themedInflater.inflate(2130903388, container, false));
    this.placeHolderView = ((FrameLayout)this.containerLayout.findViewById(2131887082));
    this.sliderStation = ((ToggleableViewPager)this.containerLayout.findViewById(2131886897));
    // Keeps up to 10 pages on each side alive, so nearby stations are not torn down while
    // scrolling.
    this.sliderStation.setOffscreenPageLimit(10);
    return this.containerLayout;
  }
  
  public boolean placeStationInPager()
  {
    return false;
  }
  
  /**
   * Adds on top of any earlier children. Views added before are not removed.
   */
  public void replaceStationPlaceholderView(View view)
  {
    this.placeHolderView.addView(view);
    view.bringToFront();
    this.placeHolderView.invalidate();
  }
  
  /**
   * The current screen is put into the placeholder first, then the base class builds the pager.
   */
  public void setupAdapter(List<StationScreen> screens, StationScreen currentScreen)
  {
    replaceStationPlaceholderView(currentScreen.view);
    super.setupAdapter(screens, currentScreen);
  }
}

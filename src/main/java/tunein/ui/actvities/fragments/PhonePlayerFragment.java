/*
 * Phone player fragment whose entire view is the pager inflated from the phone layout. It keeps
 * that pager for getViewPager and reports that the station screen goes inside the pager.
 */
package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utility.ToggleableViewPager;

import tunein.library.R;

public class PhonePlayerFragment
  extends BasePlayerFragment
{
  private ToggleableViewPager sliderStation = null;
  
  public ToggleableViewPager getViewPager()
  {
    // Stays null until onCreateView has run.
    return this.sliderStation;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.sliderStation = ((ToggleableViewPager)inflater.inflate(R.layout.player_phone, container, false));
    return this.sliderStation;
  }
  
  public boolean placeStationInPager()
  {
    return true;
  }
}

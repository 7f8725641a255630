/*
 * Maps a fragment class to the tab icon resource and tab title shown for it, comparing classes by
 * their names. A class with no match gets 0 for an icon and null for a title. The inactive-icon
 * lookup returns 0 for every class.
 */
package tunein.ui.actvities.fragments;

import android.content.Context;

import com.beltadex.tuneinadsdkv2.R;

import tunein.fragments.browse.ViewModelFragment;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.ui.helpers.ThemeUtils;

public class FragmentsResourcesProvider
{
  public static int getFragmentIconResId(Context context, Class<? extends BaseFragment> fragmentClass)
  {
    if (fragmentClass.getName().equals(ViewModelFragment.class.getName())) {
      // The icon is looked up through the theme attribute browseTabIcon, with ic_browse_tab passed
      // in as the default drawable.
      return ThemeUtils.getThemedResource(context, R.attr.browseTabIcon, R.drawable.ic_browse_tab);
    }
    return 0;
  }
  
  public static int getFragmentIncativeIconResId(TuneInBaseActivity activity, Class<? extends BaseFragment> fragmentClass)
  {
    return 0;
  }
  
  public static String getFragmentTitle(Context context, Class<? extends BaseFragment> fragmentClass)
  {
    if (fragmentClass.getName().equals(ViewModelFragment.class.getName())) {
      return ThemeUtils.adjustCapitalizationFromTheme(context.getString(R.string.home_tab_browse), context);
    }
    if (fragmentClass.getName().equals(RecordingFragment.class.getName())) {
      return ThemeUtils.adjustCapitalizationFromTheme(context.getString(R.string.home_tab_recordings), context);
    }
    if (fragmentClass.getName().equals(TuneInAboutUsFragment.class.getName())) {
      // The about screen's title is the app name as it stands, without the capitalization step
      // applied to the other titles.
      return context.getString(R.string.app_name);
    }
    if (fragmentClass.getName().equals(TuneInSettingsFragment.class.getName())) {
      return ThemeUtils.adjustCapitalizationFromTheme(context.getString(R.string.home_tab_settings), context);
    }
    return null;
  }
}

package tunein.ui.actvities.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tunein.ui.helpers.UIUtils;

import utility.ListViewEx;
import utility.ViewFlipperEx;

/**
 * Work that shows one catalog level's items, reusing or creating the flipper page for that level.
 */
class OpmlFragment$1
  implements Runnable
{
  final OpmlFragment fragment;
  final int catalogLevelNoOffset;
  final List items;
  
  OpmlFragment$1(OpmlFragment fragment, List items, int catalogLevelNoOffset)
  {
    this.fragment = fragment;
    this.items = items;
    this.catalogLevelNoOffset = catalogLevelNoOffset;
  }
  
  private void applyThemeToList(FragmentActivity activity, ListViewEx listView)
  {
    UIUtils.themeListView(activity, listView, false);
  }
  
  /**
   * catalogLevelNoOffset is 1-based: level 3 uses flipper child index 2. An existing page is
   * refilled, otherwise pages are inflated and appended until the level exists.
   */
  private ListViewEx setupRightContentList(FragmentActivity activity, LayoutInflater inflater)
  {
    int childCount = OpmlFragment._access$100(this.fragment).getChildCount();
    ListViewEx listView = null;
    if ((OpmlFragment._access$100(this.fragment).getChildCount() >= this.catalogLevelNoOffset) && (childCount >= this.catalogLevelNoOffset)) {
      listView = (ListViewEx)OpmlFragment._access$100(this.fragment).getChildAt(this.catalogLevelNoOffset - 1).findViewById(2131886468);
    }
    if (listView == null) {
      // Inflate new levels until the flipper reaches this catalog level and a list exists
      for (int level = childCount; (level < this.catalogLevelNoOffset) || (listView == null); level++)
      {
        ViewGroup group = (ViewGroup)inflater.inflate(2130903116, null);
        listView = (ListViewEx)group.findViewById(2131886468);
        this.fragment.initListView(listView, this.items, false);
        OpmlFragment._access$100(this.fragment).addView(group);
      }
    } else {
      this.fragment.initListAdapter(listView, this.items, false);
    }
    applyThemeToList(activity, listView);
    ViewFlipperEx flipper = OpmlFragment._access$100(this.fragment);
    boolean animate = false;
    // Animation is considered only when the flipper already had pages, so the first page appears
    // without it.
    if (childCount > 0) {
      animate = OpmlFragment._access$300(this.fragment);
    }
    UIUtils.showScreen(activity, flipper, animate, this.catalogLevelNoOffset - 1);
    return listView;
  }
  
  public void run()
  {
    // Nothing runs once the fragment view is gone. Without a flipper the list stays null, but the
    // items are still passed on.
    View fragmentView = this.fragment.fragmentView;
    FragmentActivity activity = this.fragment.getActivity();
    if (fragmentView != null)
    {
      ListViewEx listView = null;
      LayoutInflater inflater = (LayoutInflater)OpmlFragment._access$000(this.fragment, activity).getSystemService("layout_inflater");
      if (OpmlFragment._access$100(this.fragment) != null) {
        listView = setupRightContentList(activity, inflater);
      }
      OpmlFragment._access$200(this.fragment, listView, this.items);
    }
  }
}

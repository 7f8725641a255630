/*
 * Pager adapter that turns an ordered list of fragment classes into tab pages. It tags each
 * fragment in the fragment manager with its class's canonical name, so an existing fragment can be
 * found again. instantiateItem and destroyItem queue add, remove and detach operations on one
 * shared transaction. finishUpdate commits that transaction, runs it at once, and then tells the
 * listener that the page structure changed.
 */
package tunein.ui.actvities.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tunein.indicator.GlobalNavigationIndicatorAdapter;
import tunein.ui.actvities.TuneInBaseActivity;

public class TabbedFragmentsAdapter
  extends FragmentStatePagerAdapter
  implements GlobalNavigationIndicatorAdapter
{
  private List<Class<? extends BaseFragment>> baseModel;
  private TuneInBaseActivity ctx;
  private FragmentTransaction curTransaction;
  private FragmentManager fragmentManager;
  private TabbedFragmentsAdapterListener listener;
  
  public TabbedFragmentsAdapter(TuneInBaseActivity ctx, FragmentManager fragmentManager, List<Class<? extends BaseFragment>> baseModel)
  {
    super(fragmentManager);
    this.ctx = ctx;
    this.fragmentManager = fragmentManager;
    this.baseModel = baseModel;
  }
  
  /**
   * Returns the fragment already registered under the class's tag, or else a new instance that has
   * not been added to the manager.
   */
  private Fragment getFragmentFromManagerByClassName(Class<? extends BaseFragment> fragmentClass)
  {
    Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentClass.getCanonicalName());
    if (fragment != null) {
      return (BaseFragment)fragment;
    }
    return (BaseFragment)Fragment.instantiate(this.ctx, fragmentClass.getName(), null);
  }
  
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // The transaction is started lazily and shared with instantiateItem until finishUpdate commits
    // it.
    if (this.curTransaction == null) {
      this.curTransaction = this.fragmentManager.beginTransaction();
    }
    this.curTransaction.detach((Fragment)object);
  }
  
  public void finishUpdate(ViewGroup container)
  {
    if (this.curTransaction != null)
    {
      // Committing while allowing state loss lets the batch go through even after the activity has
      // saved its state.
      this.curTransaction.commitAllowingStateLoss();
      this.curTransaction = null;
      // Executing at once applies the queued adds and detaches before the pager goes on, so page
      // views exist when isViewFromObject checks them.
      this.fragmentManager.executePendingTransactions();
    }
    if (this.listener != null) {
      this.listener.onFragmentsStructureChanged();
    }
  }
  
  public Class<? extends BaseFragment> getClassForPosition(int position)
  {
    // Positions past the end of the list give null, while a negative position throws from get.
    if (position < this.baseModel.size()) {
      return this.baseModel.get(position);
    }
    return null;
  }
  
  public int getCount()
  {
    return this.baseModel.size();
  }
  
  public int getIconResId(int position)
  {
    return FragmentsResourcesProvider.getFragmentIconResId(this.ctx, this.baseModel.get(position));
  }
  
  public int getInactiveIconResId(int position)
  {
    return FragmentsResourcesProvider.getFragmentIncativeIconResId(this.ctx, this.baseModel.get(position));
  }
  
  public BaseFragment getItem(int position)
  {
    return (BaseFragment)getFragmentFromManagerByClassName(this.baseModel.get(position));
  }
  
  /**
   * Matching is by exact class. For example, with the list [A, B], an instance of B returns 1, but
   * an instance of a subclass of B matches nothing.
   */
  public int getItemPosition(Object object)
  {
    Class<?> objectClass = object.getClass();
    for (int i = 0; i < this.baseModel.size(); i++) {
      if (this.baseModel.get(i).equals(objectClass)) {
        return i;
      }
    }
    // -2 is PagerAdapter.POSITION_NONE, so the pager drops a page whose class is no longer in the
    // list.
    return -2;
  }
  
  public CharSequence getPageTitle(int position)
  {
    return FragmentsResourcesProvider.getFragmentTitle(this.ctx, this.baseModel.get(position));
  }
  
  public Object instantiateItem(ViewGroup container, int position)
  {
    if (this.curTransaction == null) {
      this.curTransaction = this.fragmentManager.beginTransaction();
    }
    Class<? extends BaseFragment> fragmentClass = this.baseModel.get(position);
    BaseFragment fragment = (BaseFragment)this.fragmentManager.findFragmentByTag(fragmentClass.getCanonicalName());
    // A fragment that is known to the manager but not added is replaced by a fresh instance
    if ((fragment != null) && (!fragment.isAdded()))
    {
      this.curTransaction.remove(fragment);
      fragment = null;
    }
    if (fragment == null)
    {
      fragment = (BaseFragment)Fragment.instantiate(this.ctx, fragmentClass.getName(), null);
      this.curTransaction.add(container.getId(), fragment, fragmentClass.getCanonicalName());
    }
    return fragment;
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    // A page matches a view only when the fragment's own root view is that view.
    return ((Fragment)object).getView() == view;
  }
  
  public void setListener(TabbedFragmentsAdapterListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Notified from finishUpdate after each pager update, whether or not a transaction was
   * committed.
   */
  public static abstract interface TabbedFragmentsAdapterListener
  {
    public abstract void onFragmentsStructureChanged();
  }
}

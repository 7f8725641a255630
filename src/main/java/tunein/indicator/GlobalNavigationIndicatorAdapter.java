package tunein.indicator;

/**
 * What MenuIndicator reads to build its tabs.
 */
public interface GlobalNavigationIndicatorAdapter {
    int getCount();

    CharSequence getPageTitle(int position);

    /** 0 for no icon. */
    int getIconResId(int position);

    /** The icon while the tab row has no focus and the tab isn't selected; 0 for none. */
    int getInactiveIconResId(int position);
}

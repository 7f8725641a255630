package tunein.ui.actvities;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import tunein.indicator.MenuIndicator;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.ui.actvities.fragments.BaseFragment;
import tunein.ui.actvities.fragments.TabbedFragmentsAdapter;
import tunein.ui.actvities.fragments.TabbedFragmentsPager;

/**
 * The main screen: a row of tabs (MenuIndicator) over a pager of tab fragments.
 */
public class HomeActivity extends TuneInBaseActivity {
    private static final String POWER_SAVING_DIALOG_TAG = "powerSavingDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupTabs();
        if (savedInstanceState == null && Globals.isPowerSaveEnabled()) {
            new HomeActivity$PowerSavingDialog().show(getSupportFragmentManager(), POWER_SAVING_DIALOG_TAG);
        }
    }

    /**
     * The tabs in order. Each tab fragment joins this list with its own issue.
     */
    private List<Class<? extends BaseFragment>> getTabClasses() {
        return new ArrayList<>();
    }

    private void setupTabs() {
        List<Class<? extends BaseFragment>> tabClasses = getTabClasses();
        // The pager and the indicator both read the first page as soon as they are bound, so
        // they are bound only when there is a tab.
        if (tabClasses.isEmpty()) {
            return;
        }
        TabbedFragmentsPager pager = (TabbedFragmentsPager) findViewById(R.id.home_pager);
        MenuIndicator menuIndicator = (MenuIndicator) findViewById(R.id.home_menu_indicator);
        pager.setAdapter(new TabbedFragmentsAdapter(this, getSupportFragmentManager(), tabClasses));
        menuIndicator.setViewPager(pager);
    }
}

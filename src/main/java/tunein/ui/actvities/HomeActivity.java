package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.fragments.browse.ViewModelFragment;
import tunein.indicator.MenuIndicator;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.ui.actvities.fragments.BaseFragment;
import tunein.ui.actvities.fragments.RecordingFragment;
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
        if (savedInstanceState == null) {
            tune(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tune(intent);
    }

    /**
     * The home holds the player: a tune intent (IntentFactory.TUNE) plays its item.
     */
    private void tune(Intent intent) {
        if (IntentFactory.TUNE.equals(intent.getAction())) {
            TuneConfig tuneConfig = new TuneConfig().withItemToken(intent.getStringExtra(IntentFactory.KEY_ITEM_TOKEN));
            startService(AudioSessionIntentFactory.createTuneIntent(this, intent.getStringExtra(IntentFactory.KEY_GUIDE_ID), tuneConfig));
        }
    }

    /**
     * The tabs in order.
     */
    private List<Class<? extends BaseFragment>> getTabClasses() {
        List<Class<? extends BaseFragment>> tabClasses = new ArrayList<>();
        tabClasses.add(ViewModelFragment.class);
        tabClasses.add(RecordingFragment.class);
        return tabClasses;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new IntentFactory().buildSearchIntent(this, null, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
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

package tunein.ui.actvities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tunein.fragments.browse.ViewModelFragment;
import tunein.indicator.MenuIndicator;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.nowplaying.MiniPlayerController;
import tunein.ui.actvities.fragments.BaseFragment;
import tunein.ui.actvities.fragments.RecordingFragment;
import tunein.ui.actvities.fragments.TabbedFragmentsAdapter;
import tunein.ui.actvities.fragments.TabbedFragmentsPager;
import tunein.ui.actvities.fragments.TuneInAboutUsFragment;
import tunein.ui.actvities.fragments.TuneInSettingsFragment;

/**
 * The main screen: a row of tabs (MenuIndicator) over a pager of tab fragments.
 */
public class HomeActivity extends TuneInBaseActivity {
    private static final String POWER_SAVING_DIALOG_TAG = "powerSavingDialog";
    private MiniPlayerController mMiniPlayerController;

    /** A press on the mini player opens the player. */
    private static class MiniPlayerClickListener implements View.OnClickListener {
        private final TuneInBaseActivity mActivity;

        MiniPlayerClickListener(TuneInBaseActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View view) {
            mActivity.showPlayerActivity(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupTabs();
        if (savedInstanceState == null && Globals.isPowerSaveEnabled()) {
            new PowerSavingDialog().show(getSupportFragmentManager(), POWER_SAVING_DIALOG_TAG);
        }
        setupMiniPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMiniPlayerController.onStart();
    }

    @Override
    protected void onStop() {
        mMiniPlayerController.onStop();
        super.onStop();
    }

    /**
     * The tabs in order.
     */
    private List<Class<? extends BaseFragment>> getTabClasses() {
        List<Class<? extends BaseFragment>> tabClasses = new ArrayList<>();
        tabClasses.add(ViewModelFragment.class);
        tabClasses.add(RecordingFragment.class);
        tabClasses.add(TuneInAboutUsFragment.class);
        tabClasses.add(TuneInSettingsFragment.class);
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

    /**
     * The mini player fills the now-playing bar below the tabs.
     */
    private void setupMiniPlayer() {
        ViewGroup bar = (ViewGroup) findViewById(R.id.now_playing_button);
        getLayoutInflater().inflate(R.layout.mini_player, bar, true);
        bar.setOnClickListener(new MiniPlayerClickListener(this));
        mMiniPlayerController = new MiniPlayerController(this, this, new MiniPlayerController.MiniPlayerChrome());
        mMiniPlayerController.init(bar.findViewById(R.id.mini_player));
        mMiniPlayerController.open();
    }

    private void setupTabs() {
        List<Class<? extends BaseFragment>> tabClasses = getTabClasses();
        TabbedFragmentsPager pager = (TabbedFragmentsPager) findViewById(R.id.home_pager);
        MenuIndicator menuIndicator = (MenuIndicator) findViewById(R.id.home_menu_indicator);
        pager.setAdapter(new TabbedFragmentsAdapter(this, getSupportFragmentManager(), tabClasses));
        menuIndicator.setViewPager(pager);
    }

    /**
     * Tells the user about power saving on home; its one button dismisses it.
     */
    public static class PowerSavingDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.power_saving_title)
                    .setMessage(R.string.power_saving_message)
                    .setPositiveButton(R.string.power_saving_button, new DismissClickListener(this))
                    .create();
        }

        static class DismissClickListener implements DialogInterface.OnClickListener {
            final PowerSavingDialog dialog;

            DismissClickListener(PowerSavingDialog dialog) {
                this.dialog = dialog;
            }

            /**
             * Only dismisses the dialog and changes nothing else.
             */
            public void onClick(DialogInterface dialogInterface, int which) {
            	dialogInterface.dismiss();
            }
        }
    }
}

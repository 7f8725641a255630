/*
 * Builds a browse screen from its launching intent: the title extra, if present, becomes the
 * activity title, and the intent action picks which fragment fills the content container.
 */
package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import tunein.fragments.browse.RecentsFragment;
import tunein.fragments.browse.ViewModelFragment;
import tunein.fragments.search.SearchFragment;
import tunein.intents.IntentFactory;
import tunein.library.R;

/**
 * Hosts the screen an IntentFactory browse intent opens: search for IntentFactory.SEARCH, the
 * recents for IntentFactory.RECENTS, else a view-model screen. The intent's extras are the fragment's arguments.
 */
public class ViewModelActivity extends TuneInBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_model);
        Intent intent = getIntent();
        String title = intent.getStringExtra(IntentFactory.KEY_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // After a restore the fragment manager recreates the fragment with its arguments, so it is
        // only added on a fresh start; the title is still set every time.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (IntentFactory.SEARCH.equals(intent.getAction())) {
                fragment = new SearchFragment();
            } else if (IntentFactory.RECENTS.equals(intent.getAction())) {
                fragment = new RecentsFragment();
            } else {
                fragment = new ViewModelFragment();
            }
            // All extras are passed on, the title included; null extras leave the fragment without
            // arguments.
            fragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.view_model_content, fragment).commit();
        }
    }
}

package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.controllers.ChromeCastLocalController;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.ui.actvities.fragments.PhonePlayerFragment;
import tunein.ui.actvities.fragments.ScrollableTabletPlayerFragment;

/**
 * The player: the now-playing screen, in the phone or the tablet layout. A tune intent
 * (IntentFactory.TUNE) plays its item.
 */
public class PlayerActivity extends TuneInBaseActivity {
    private ChromeCastLocalController mChromeCastLocalController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mChromeCastLocalController = new ChromeCastLocalController(this);
        mChromeCastLocalController.setRouteButton((MediaRouteButton) findViewById(R.id.media_route_button));
        if (savedInstanceState == null) {
            boolean tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.player_container, tablet ? new ScrollableTabletPlayerFragment() : new PhonePlayerFragment())
                    .commit();
            tune(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChromeCastLocalController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChromeCastLocalController.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tune(intent);
    }

    private void tune(Intent intent) {
        if (IntentFactory.TUNE.equals(intent.getAction())) {
            TuneConfig tuneConfig = new TuneConfig().withItemToken(intent.getStringExtra(IntentFactory.KEY_ITEM_TOKEN));
            startService(AudioSessionIntentFactory.createTuneIntent(this, intent.getStringExtra(IntentFactory.KEY_GUIDE_ID), tuneConfig));
        }
    }
}

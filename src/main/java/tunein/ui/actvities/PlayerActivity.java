package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.beltadex.tuneinadsdkv2.AdProvider;
import com.beltadex.tuneinadsdkv2.model.AdRanker.RankingFilter;

import tunein.ads.AdProviderHelper;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.controllers.ChromeCastLocalController;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.nowplaying.MiniPlayerController;
import tunein.ui.actvities.fragments.PhonePlayerFragment;
import tunein.ui.actvities.fragments.ScrollableTabletPlayerFragment;

/**
 * The player: the now-playing screen, in the phone or the tablet layout, with the player's record
 * button over it, the cast button in the action bar and a banner ad under it. A tune intent (IntentFactory.TUNE) plays its item.
 * While it shows, the ad code reports its ads' impressions under the screen name AD_SCREEN_NAME.
 */
public class PlayerActivity extends TuneInBaseActivity {
    static final String AD_SCREEN_NAME = "NowPlaying";

    private ChromeCastLocalController mChromeCastLocalController;
    private AdProvider mAdProvider;
    private MiniPlayerController mPlayerControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mPlayerControls = new MiniPlayerController(this, this, new MiniPlayerController.PlayerChrome());
        mPlayerControls.init(findViewById(R.id.player_controls));
        mChromeCastLocalController = new ChromeCastLocalController(this);
        requestBanner();
        if (savedInstanceState == null) {
            boolean tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.player_container, tablet ? new ScrollableTabletPlayerFragment() : new PhonePlayerFragment())
                    .commit();
            tune(getIntent());
        }
    }

    /** The cast button is the action bar's cast item, shown where the config turns casting on. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player, menu);
        MenuItem castItem = menu.findItem(R.id.media_route_button).setVisible(Globals.isChromeCastEnabled());
        MediaRouteButton button = (MediaRouteButton) MenuItemCompat.getActionView(castItem);
        button.setId(R.id.media_route_button);
        mChromeCastLocalController.setRouteButton(button);
        return true;
    }

    /** The banner under the player, where the config turns banner ads on. */
    private void requestBanner() {
        AdProvider adProvider = TuneIn.get().getAdProvider();
        if (adProvider != null && Globals.isBannerAdsEnabled()) {
            RankingFilter rankingFilter = new RankingFilter();
            rankingFilter.addKeepSlots(new String[]{"banner"});
            mAdProvider = adProvider;
            adProvider.requestAd(this, (ViewGroup) findViewById(R.id.ad_container), rankingFilter, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdProvider != null) {
            mAdProvider.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlayerControls.onStart();
    }

    @Override
    protected void onStop() {
        mPlayerControls.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChromeCastLocalController.onResume();
        sendAdScreenName(AD_SCREEN_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChromeCastLocalController.onPause();
        sendAdScreenName(null);
    }

    /** null: this screen no longer shows. */
    private void sendAdScreenName(String screenName) {
        Intent intent = new Intent(AdProviderHelper.ACTION_AD_SCREEN_NAME_CHANGED).setPackage(getPackageName());
        sendBroadcast(intent.putExtra(AdProviderHelper.EXTRA_AD_SCREEN_NAME, screenName));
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

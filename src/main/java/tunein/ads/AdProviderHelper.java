package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdProvider;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.settings.SubscriptionSettings;

/**
 * Holds the app's one ad provider and its configuration from the app config. It keeps the
 * provider's targeting on the item playing and the listener's Lotame audiences, its debug
 * reporting on the developer setting, and its ads off for a subscriber or the pro version. The application makes the one instance.
 */
public class AdProviderHelper {
    /** Sent within the app when the ads-debug developer setting changes. */
    public static final String ACTION_AD_DEBUG_REPORTING_CHANGED = "tunein.ads.AD_DEBUG_REPORTING_CHANGED";
    /** Sent by a screen that shows ads, with its name in EXTRA_AD_SCREEN_NAME. */
    public static final String ACTION_AD_SCREEN_NAME_CHANGED = "tunein.ads.AD_SCREEN_NAME_CHANGED";
    public static final String EXTRA_AD_SCREEN_NAME = "adScreenName";

    final AdProvider mAdManager;
    final TuneInAdParamProvider mAdParamProvider;
    private final LotameManager mLotameManager = new LotameManager();
    boolean mAdsEnabled;
    String mAdScreenName;

    public AdProviderHelper(Context context) {
        Context appContext = context.getApplicationContext();
        mAdParamProvider = new TuneInAdParamProvider(appContext);
        mAdManager = new AdProvider(appContext, mAdParamProvider);
        mAdManager.enableDebugReporting(shouldEnableDebugReporting());
        register(appContext, new AdProviderHelperAudioStatusReceiver(this), "tunein.audioservice.broadcast.STATUS");
        register(appContext, new AdProviderHelperDebugReceiver(this), ACTION_AD_DEBUG_REPORTING_CHANGED);
        register(appContext, new AdProviderHelperScreenNameReceiver(this), ACTION_AD_SCREEN_NAME_CHANGED);
        register(appContext, new AdProviderHelperSubscriptionReceiver(this), "tuneinSubscriptionStatusChanged");
    }

    private static void register(Context context, BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    static boolean shouldEnableDebugReporting() {
        return Globals.isAdsDebugReportingEnabled();
    }

    public AdProvider getAdProvider() {
        return mAdManager;
    }

    public String getAdScreenName() {
        return mAdScreenName;
    }

    /** Targeting follows the item the audio service reports. */
    public void onUpdateAudioStatus(AudioStatus audioStatus) {
        mAdParamProvider.updateAudioStatus(audioStatus);
    }

    /**
     * The JSON of the config's "ads" outline; null when the config has none, and then no ad is
     * configured. Ads are on unless the user subscribes or the app is the pro version.
     */
    public synchronized void applyConfig(String adConfigJson) {
        mAdManager.setConfig(adConfigJson);
        mAdsEnabled = !TextUtils.isEmpty(adConfigJson) && !SubscriptionSettings.isSubscribed() && !TuneIn.get().isProVersion();
        mAdManager.setEnabled(mAdsEnabled);
        // The listener's audiences are asked for once the config has turned Lotame on.
        if (LotameSettings.isEnabled() && !TextUtils.isEmpty(TuneIn.getAdId())) {
            mLotameManager.makeRequests(TuneIn.getAdId());
        }
    }
}

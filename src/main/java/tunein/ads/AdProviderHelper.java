package tunein.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdProvider;
import com.beltadex.tuneinadsdkv2.model.CompanionAdInfo;

import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.settings.SubscriptionSettings;

/**
 * Holds the app's one ad provider and its configuration from the app config. It keeps the
 * provider's targeting on the item playing and the listener's Lotame audiences, its debug
 * reporting on the developer setting, and its ads off for a subscriber or the pro version; it
 * tells the audio ad's tracking how the preroll plays and shows the audio ad's companion. The
 * application makes the one instance.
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
    private final Context mAppContext;
    private boolean mPrerollStarted;
    private AudioAdMetadata mCompanionAdMetadata;

    public AdProviderHelper(Context context) {
        Context appContext = context.getApplicationContext();
        mAppContext = appContext;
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

    /**
     * Targeting follows the item the audio service reports; a preroll playing is told to its
     * tracking, and an audio ad's display part shows as its companion.
     */
    public void onUpdateAudioStatus(AudioStatus audioStatus) {
        mAdParamProvider.updateAudioStatus(audioStatus);
        if (audioStatus != null) {
            trackPreroll(audioStatus);
            requestCompanion(audioStatus.getAudioAdMetadata());
        }
    }

    /**
     * While the preroll plays: "adswizzAudioStarted" once, then "adswizzAudioPlaying" with its
     * position in ms at each update; "adswizzAudioStopped" once it has ended or stopped.
     */
    private void trackPreroll(AudioStatus audioStatus) {
        AudioStatus.State state = audioStatus.getState();
        if (audioStatus.getStateExtras() == null || !audioStatus.getStateExtras().isPlayingPreroll()
                || state == AudioStatus.State.STOPPED || state == AudioStatus.State.ERROR) {
            if (mPrerollStarted) {
                mPrerollStarted = false;
                sendAdswizzBroadcast(new Intent("adswizzAudioStopped"));
            }
            return;
        }
        if (state != AudioStatus.State.PLAYING) {
            return;
        }
        if (!mPrerollStarted) {
            mPrerollStarted = true;
            sendAdswizzBroadcast(new Intent("adswizzAudioStarted"));
        }
        long progress = audioStatus.getAudioPosition() == null ? 0 : audioStatus.getAudioPosition().getCurrentBufferPosition();
        sendAdswizzBroadcast(new Intent("adswizzAudioPlaying").putExtra("adswizzAudioProgress", (int) progress));
    }

    private void sendAdswizzBroadcast(Intent intent) {
        mAppContext.sendBroadcast(intent.setPackage(mAppContext.getPackageName()));
    }

    /** Once per audio ad whose metadata names its provider (1 preroll, 2 instream, 3 banner). */
    private void requestCompanion(AudioAdMetadata metadata) {
        if (metadata == null || metadata.getProviderId() == 0 || metadata.equals(mCompanionAdMetadata)) {
            return;
        }
        mCompanionAdMetadata = metadata;
        CompanionAdInfo companion = new CompanionAdInfo(metadata.getProviderId());
        companion.setUUID(metadata.getUUID());
        companion.setAdswizzContext(metadata.getAdswizzContext());
        companion.setAdswizzTagsArray(metadata.getAdswizzTagsArray());
        companion.setAdswizzPlayerId(metadata.getAdswizzPlayerId());
        companion.setAdswizzLotameAudiences(metadata.getAdswizzLotameAudiences());
        companion.setDependsOn(metadata.getDependsOn());
        companion.setDisplayUrl(metadata.getDisplayUrl());
        companion.setDurationSec(metadata.getDurationMs() / 1000);
        mAdManager.requestCompanionAd(companion);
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

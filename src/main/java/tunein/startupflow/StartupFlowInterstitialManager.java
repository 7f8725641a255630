/*
 * Drives the optional welcome interstitial ad on the splash screen. maybeStartInterstitial checks
 * eligibility and builds an AdViewController in one-time mode with this object as listener. The
 * load and failure callbacks record that a result arrived and notify the splash callback, which
 * can then ask shouldHandleActionInterstitialOrWait and call maybeShowInterstitial. Lifecycle
 * calls are forwarded to the controller, and the received-callback flag is written to saved state
 * so a recreated activity can restore it through setReceivedInterstitialCallback.
 */
package tunein.startupflow;

import android.os.Bundle;
import android.view.View;

import com.beltadex.tuneinadsdkv2.AdContext;
import com.beltadex.tuneinadsdkv2.AdProvider;
import com.beltadex.tuneinadsdkv2.AdViewController;
import com.beltadex.tuneinadsdkv2.AdViewController.Builder;
import com.beltadex.tuneinadsdkv2.AdViewController.IListener;
import com.beltadex.tuneinadsdkv2.model.AdRanker.RankingFilter;

import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.AnalyticsConstants.EventLabel;
import tunein.analytics.BroadcastEventReporter;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.model.report.EventReport;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.SplashScreenActivity;
import tunein.unlock.UnlockSettings;

public class StartupFlowInterstitialManager implements IListener {
    private static final String LOG_TAG = StartupFlowInterstitialManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private AdViewController mAdViewController;
    private SplashScreenInterstitialManagerCallback mInterstitialCallback;
    /**
     * Set only on failure; once a result is received it separates a failed load (1) from a loaded
     * ad (3) in shouldHandleActionInterstitialOrWait.
     */
    private boolean mInterstitialDone = false;
    /**
     * Result of the last eligibility check, kept so shouldHandleActionInterstitialOrWait can
     * answer without re-reading the settings.
     */
    private boolean mInterstitialEnabled = false;
    private boolean mInterstitialShowing = false;
    /**
     * True once a load or failure was reported, or when restored from saved state; it also blocks
     * a second fetch.
     */
    private boolean mReceivedInterstitialCallback = false;
    private final StartupFlowCallback mStartupFlowCallback;

    StartupFlowInterstitialManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback, SplashScreenInterstitialManagerCallback splashScreenInterstitialManagerCallback) {
        this.mActivity = activity;
        this.mStartupFlowCallback = startupFlowCallback;
        this.mInterstitialCallback = splashScreenInterstitialManagerCallback;
    }

    private boolean shouldFetchInterstitial(boolean isBranchDeepLink) {
        // Any one exclusion blocks the fetch: a subscription, the pro build, the first launch
        // after install, a Branch deep link, an already received result, or the
        // welcomestitial-disabled unlock setting.
        return (SubscriptionSettings.isSubscribed() || TuneIn.get().isProVersion() || this.mStartupFlowCallback.isFirstLaunchAfterInstall() || isBranchDeepLink || this.mReceivedInterstitialCallback || UnlockSettings.isWelcomestitialDisabled()) ? false : true;
    }

    boolean hasReceivedInterstitialCallback() {
        return this.mReceivedInterstitialCallback;
    }

    boolean isInterstitialShowing() {
        return this.mInterstitialShowing;
    }

    boolean maybeShowInterstitial() {
        LogHelper.d(LOG_TAG, "maybeShowInterstitial");
        // There is nothing to show when maybeStartInterstitial never built a controller, for
        // example when eligibility failed.
        if (this.mAdViewController == null) {
            return false;
        }
        this.mInterstitialShowing = true;
        this.mAdViewController.showInterstitialAd();
        return true;
    }

    boolean maybeStartInterstitial(boolean isBranchDeepLink) {
        this.mInterstitialEnabled = shouldFetchInterstitial(isBranchDeepLink);
        LogHelper.d(LOG_TAG, this + "interstitialEnabled = " + this.mInterstitialEnabled);
        if (!this.mInterstitialEnabled) {
            return false;
        }
        LogHelper.d(LOG_TAG, "INTERSTITIAL: maybeStartInterstitial()");
        RankingFilter rankingFilter = new RankingFilter();
        rankingFilter.addKeepFormats(new String[]{"interstitial"});
        AdProvider adProvider = TuneIn.get().getAdProvider();
        // One-time mode is switched off again by the load and failure callbacks and by onDestroy.
        adProvider.setOneTimeMode(true);
        // Only interstitial formats survive ranking, and the configured duration in seconds
        // becomes milliseconds: the default of 4 gives auto-dismiss after 4000 ms.
        this.mAdViewController = new Builder(adProvider).withActivity(this.mActivity).withRankingFilter(rankingFilter).withListener(this).withAutoDismissMillis(StartupFlowSettings.getWelcomeInterstitialDurationConfig() * 1000).build();
        this.mAdViewController.onCreate(false);
        return true;
    }

    public void onAdDismissed(AdContext adContext) {
        LogHelper.d(LOG_TAG, "onAdDismissed");
        // The splash callback hears of a dismissal only when the context carries an interstitial
        // ad.
        if (adContext != null && adContext.getInterstitialAd() != null) {
            this.mInterstitialCallback.handleActionInterstitialDismissed();
        }
    }

    public void onAdFailedAdProviderDisabled() {
    }

    public void onAudioAdFailed(AdContext adContext) {
    }

    public void onAudioAdLoaded(AdContext adContext) {
    }

    public void onDestroy() {
        if (this.mAdViewController != null) {
            LogHelper.d(LOG_TAG, "INTERSTITIAL: onDestroy");
            this.mAdViewController.onDestroy();
            // One-time mode is reset here as well, for when the activity ends before any load or
            // failure callback.
            TuneIn.get().getAdProvider().setOneTimeMode(false);
        }
    }

    public void onDisplayAdFailed(AdContext adContext) {
    }

    public void onDisplayAdLoaded(AdContext adContext) {
    }

    public void onFallbackBannerClicked(View view) {
    }

    public void onInterstitialAdClicked(AdContext adContext) {
        LogHelper.d(LOG_TAG, "onInterstitialAdClicked");
        TuneIn.get().storeInterstitialAdContext(adContext);
        this.mInterstitialCallback.handleActionInterstitialClicked();
    }

    public void onInterstitialAdFailed(AdContext adContext) {
        LogHelper.d(LOG_TAG, "onInterstitialAdFailed");
        TuneIn.get().getAdProvider().setOneTimeMode(false);
        // Failure marks the interstitial done, which a loaded ad never does.
        this.mInterstitialDone = true;
        this.mReceivedInterstitialCallback = true;
        this.mInterstitialCallback.handleInterstitialCallback();
    }

    public void onInterstitialAdLoaded(AdContext adContext) {
        LogHelper.d(LOG_TAG, "onInterstitialAdLoaded");
        TuneIn.get().getAdProvider().setOneTimeMode(false);
        this.mReceivedInterstitialCallback = true;
        this.mInterstitialCallback.handleInterstitialCallback();
    }

    public void onInterstitialDismissed(boolean isUserDismissed) {
        if (isUserDismissed) {
            new BroadcastEventReporter().reportEvent(EventReport.create(EventCategory.AD, EventAction.INTERSTITIAL, EventLabel.DISMISS_X));
        } else {
            new BroadcastEventReporter().reportEvent(EventReport.create(EventCategory.AD, EventAction.INTERSTITIAL, EventLabel.DISMISS_TIMEOUT));
        }
    }

    public void onInterstitialShown() {
        new BroadcastEventReporter().reportEvent(EventReport.create(EventCategory.AD, EventAction.INTERSTITIAL, "show"));
    }

    public void onPause() {
        LogHelper.d(LOG_TAG, "INTERSTITIAL: onPause");
        if (this.mAdViewController != null) {
            this.mAdViewController.onPause();
        }
    }

    public void onResume() {
        LogHelper.d(LOG_TAG, "INTERSTITIAL: onResume");
        if (this.mAdViewController != null) {
            this.mAdViewController.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the received flag is saved; the controller and the enabled flag are not.
        outState.putBoolean("receivedInterstitialCallback", hasReceivedInterstitialCallback());
    }

    void setReceivedInterstitialCallback(boolean receivedInterstitialCallback) {
        this.mReceivedInterstitialCallback = receivedInterstitialCallback;
    }

    /**
     * Returns 2 when the interstitial is off, by eligibility or by config, and 0 while it is on
     * and no result has come yet. After a result it returns 1 if loading failed, 3 if it loaded,
     * and 2 if there is no controller, as when the flag came from saved state. Example: enabled,
     * config on, ad loaded, so received is true, the controller is set and done is false, giving
     * 3.
     */
    int shouldHandleActionInterstitialOrWait() {
        if (this.mInterstitialEnabled && StartupFlowSettings.isWelcomeInterstitialEnabledConfig()) {
            if (this.mReceivedInterstitialCallback) {
                return this.mAdViewController != null ? this.mInterstitialDone ? 1 : 3 : 2;
            } else {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Called by StartupFlowInterstitialManager when the welcome interstitial has loaded or failed,
     * was clicked, or was dismissed.
     */
    public interface SplashScreenInterstitialManagerCallback {
        void handleInterstitialCallback();

        void handleActionInterstitialClicked();

        void handleActionInterstitialDismissed();
    }
}

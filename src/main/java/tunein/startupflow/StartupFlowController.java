package tunein.startupflow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import tunein.log.LogHelper;
import tunein.ui.actvities.SplashScreenActivity;
import utility.TuneInConstants;

/**
 * Runs the splash steps in order: Branch referral (or its timeout), then the app-invite lookup
 * and the options query, then the lifecycle events (push registration, the first-launch report
 * the config allows), then the launch upsell when it is due (home once it closes), else the
 * welcome interstitial where one applies, then home (or the invitation's screen). A splash timeout goes to home whatever
 * step is still running, except while the upsell or the interstitial shows.
 */
public class StartupFlowController implements StartupFlowCallback,
        StartupFlowBranchManager.SplashScreenBranchManagerCallback,
        StartupFlowOptionsQueryManager.SplashScreenOptionsQueryManagerCallback,
        StartupFlowInterstitialManager.SplashScreenInterstitialManagerCallback {
    static final String KEY_RECEIVED_OPTIONS_CALLBACK = "receivedOptionsCallback";
    static final String KEY_RECEIVED_INTERSTITIAL_CALLBACK = "receivedInterstitialCallback";
    private static final String LOG_TAG = StartupFlowController.class.getSimpleName();
    /** Longer than the Branch timeout and the options query timeout (6000 ms) together. */
    private static final long SPLASH_TIMEOUT_MS = 10000;
    /** A deep link tunein://bounty/... brings an app invitation. */
    private static final String BOUNTY_HOST = "bounty";

    private final SplashScreenActivity mActivity;
    private final Handler mHandler = new Handler();
    private final boolean mFirstLaunchAfterInstall;
    private final StartupFlowBranchManager mBranchManager;
    private final StartupFlowOptionsQueryManager mOptionsQueryManager;
    private final StartupFlowHomeManager mHomeManager;
    private final StartupFlowLifecycleEventsManager mLifecycleEventsManager;
    private final StartupFlowBountyManager mBountyManager;
    private final StartupFlowUpsellManager mUpsellManager;
    private final StartupFlowInterstitialManager mInterstitialManager;
    private TimeoutLaunchHomeRunnable mTimeoutRunnable;
    private boolean mHandedOver;
    private boolean mLifecycleEventsStarted;

    public StartupFlowController(SplashScreenActivity activity) {
        mActivity = activity;
        mFirstLaunchAfterInstall = StartupFlowSettings.isFirstLaunchOfSplash();
        mBranchManager = new StartupFlowBranchManager(activity, this, this);
        mOptionsQueryManager = new StartupFlowOptionsQueryManager(activity, this, this);
        mHomeManager = new StartupFlowHomeManager(activity, this);
        mLifecycleEventsManager = new StartupFlowLifecycleEventsManager(activity, this);
        mBountyManager = new StartupFlowBountyManager(activity, this);
        mUpsellManager = new StartupFlowUpsellManager(activity, this);
        mInterstitialManager = new StartupFlowInterstitialManager(activity, this, this);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Starts the flow, or resumes it from the state saved before the splash was recreated.
     */
    public void start(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOptionsQueryManager.setReceivedOptionsQueryCallback(savedInstanceState.getBoolean(KEY_RECEIVED_OPTIONS_CALLBACK, false));
            mInterstitialManager.setReceivedInterstitialCallback(savedInstanceState.getBoolean(KEY_RECEIVED_INTERSTITIAL_CALLBACK, false));
            mUpsellManager.setUpsellShowing(savedInstanceState.getBoolean(StartupFlowUpsellManager.KEY_UPSELL_SHOWING, false));
            if (mUpsellManager.isUpsellShowing()) {
                return;
            }
        }
        mTimeoutRunnable = new TimeoutLaunchHomeRunnable(mActivity);
        mHandler.postDelayed(mTimeoutRunnable, SPLASH_TIMEOUT_MS);
        if (mOptionsQueryManager.hasReceivedOptionsQueryCallback()) {
            // The splash before this one ran the lifecycle events.
            mLifecycleEventsStarted = true;
            handleOptionsQueryLoadedCallback();
            return;
        }
        mBranchManager.setPendingBranchDeepLinkCheck(true);
        mBranchManager.setupBranch();
    }

    public void onSaveInstanceState(Bundle outState) {
        mOptionsQueryManager.onSaveInstanceState(outState);
        mUpsellManager.onSaveInstanceState(outState);
        mInterstitialManager.onSaveInstanceState(outState);
    }

    public void onResume() {
        mInterstitialManager.onResume();
    }

    public void onPause() {
        mInterstitialManager.onPause();
    }

    public void onDestroy() {
        stopTimers();
        mOptionsQueryManager.onDestroy();
        mInterstitialManager.onDestroy();
    }

    public void handleSplashTimeout() {
        if (mUpsellManager.isUpsellShowing() || mInterstitialManager.isInterstitialShowing()) {
            return;
        }
        LogHelper.d(LOG_TAG, "handleSplashTimeout: going home");
        mUpsellManager.reportSubscriptionFailureOnSplashTimeout();
        showHome();
    }

    /** The launch upsell closed: go home. */
    public void onActivityResult(int requestCode) {
        if (requestCode == TuneInConstants.UPSELL_REQUEST_CODE && mUpsellManager.isUpsellShowing()) {
            mUpsellManager.setUpsellShowing(false);
            showHome();
        }
    }

    @Override
    public void maybeStartOptionsQuery() {
        Uri deepLink = mActivity.getIntent().getData();
        mBountyManager.checkForInvitation(deepLink != null && BOUNTY_HOST.equals(deepLink.getHost()));
        mOptionsQueryManager.maybeStartOptionsQuery();
    }

    /** With the config in: the launch upsell when due, else the welcome interstitial where it applies, else home. */
    @Override
    public void handleOptionsQueryLoadedCallback() {
        if (!mLifecycleEventsStarted) {
            mLifecycleEventsStarted = true;
            mLifecycleEventsManager.startLifecycleEvents(mActivity.getIntent().getData() != null);
        }
        if (mHandedOver || mUpsellManager.isUpsellShowing()) {
            return;
        }
        if (mUpsellManager.maybeShowUpsell()) {
            stopTimers();
            return;
        }
        if (mInterstitialManager.maybeStartInterstitial(mBranchManager.shouldBranchDeepLinkSkipUpsellAndInterstitial())) {
            return;
        }
        showHome();
    }

    @Override
    public void handleInterstitialCallback() {
        int action = mInterstitialManager.shouldHandleActionInterstitialOrWait();
        if (action == 0) {
            return;
        }
        if (action == 3 && mInterstitialManager.maybeShowInterstitial()) {
            stopTimers();
            return;
        }
        showHome();
    }

    @Override
    public void handleActionInterstitialClicked() {
        showHome();
    }

    @Override
    public void handleActionInterstitialDismissed() {
        showHome();
    }

    private void showHome() {
        if (mHandedOver) {
            return;
        }
        mHandedOver = true;
        mHomeManager.showHome();
    }

    @Override
    public boolean isFirstLaunchAfterInstall() {
        return mFirstLaunchAfterInstall;
    }

    @Override
    public void stopTimers() {
        if (mTimeoutRunnable != null) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutRunnable = null;
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        mBranchManager.maybeReattachBranchDeepLink(intent);
        mHandedOver = true;
        StartupFlowSettings.setFirstLaunchOfSplash(false);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}

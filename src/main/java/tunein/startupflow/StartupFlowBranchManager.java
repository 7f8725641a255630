/*
 * Reads the deep link path from Branch's first-install referring parameters and uses it during
 * startup, both to rewrite an intent's data URI and to decide whether a sign-up link skips the
 * upsell and interstitial. The path is fetched lazily and cached in a field, so later calls reuse
 * it. setupBranch hands referral loading to BranchReferralLoader, whose completion Runnable tells
 * the splash callback it may start the options query.
 */
package tunein.startupflow;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.branch.referral.Branch;

import org.json.JSONObject;

import tunein.analytics.CrashReporter;
import tunein.log.LogHelper;
import tunein.partners.branch.BranchReferralLoader;
import tunein.ui.actvities.SplashScreenActivity;

public class StartupFlowBranchManager {
    private static final String LOG_TAG = StartupFlowBranchManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private boolean mPendingBranchDeepLinkCheck;
    /**
     * Cache of the first non-empty lookup; an empty path is not kept, so each call queries Branch
     * again until a path appears.
     */
    private String mSavedBranchDeepLinkPath;
    private final SplashScreenBranchManagerCallback mSplashScreenBranchManagerCallback;
    private final StartupFlowCallback mStartupFlowCallback;

    public StartupFlowBranchManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback, SplashScreenBranchManagerCallback splashScreenBranchManagerCallback) {
        this.mActivity = activity;
        this.mStartupFlowCallback = startupFlowCallback;
        this.mSplashScreenBranchManagerCallback = splashScreenBranchManagerCallback;
    }

    private String getBranchDeepLinkPath() {
        if (!TextUtils.isEmpty(this.mSavedBranchDeepLinkPath)) {
            return this.mSavedBranchDeepLinkPath;
        }
        Branch branch = Branch.getInstance(this.mActivity.getApplicationContext());
        try {
            JSONObject branchParams = branch.getFirstReferringParams();
            LogHelper.d(LOG_TAG, "Branch.io :: deep link data (first install): %s", branchParams);
            // optString gives an empty string when the key is absent; a null params object throws
            // here, and the catch returns null.
            this.mSavedBranchDeepLinkPath = branchParams.optString("$deeplink_path");
            return this.mSavedBranchDeepLinkPath;
        } catch (Exception e) {
            CrashReporter.logException("Branch SDK unexpected error during param parsing", e);
            return null;
        }
    }

    public void maybeReattachBranchDeepLink(Intent intent) {
        // Both the first-launch-after-install check and the flag set through
        // setPendingBranchDeepLinkCheck must hold, or the intent is left unchanged.
        if (this.mStartupFlowCallback.isFirstLaunchAfterInstall() && this.mPendingBranchDeepLinkCheck) {
            String deepLinkPath = getBranchDeepLinkPath();
            if (!TextUtils.isEmpty(deepLinkPath)) {
                intent.setData(Uri.parse("tunein://" + deepLinkPath));
            }
        }
    }

    public void setPendingBranchDeepLinkCheck(boolean pendingBranchDeepLinkCheck) {
        this.mPendingBranchDeepLinkCheck = pendingBranchDeepLinkCheck;
    }

    public void setupBranch() {
        new BranchReferralLoader().loadReferral(this.mActivity, new Runnable() {
            public void run() {
                StartupFlowBranchManager.this.mSplashScreenBranchManagerCallback.maybeStartOptionsQuery();
            }
        });
    }

    public boolean shouldBranchDeepLinkSkipUpsellAndInterstitial() {
        String deepLinkPath = getBranchDeepLinkPath();
        // This is a plain substring test, so "account/signup" and "signup2" both match, and a null
        // path from a failed lookup gives false.
        return !TextUtils.isEmpty(deepLinkPath) && deepLinkPath.contains("signup");
    }

    /**
     * Called by StartupFlowBranchManager when the Branch step has ended (or timed out).
     */
    public interface SplashScreenBranchManagerCallback {
        void maybeStartOptionsQuery();
    }
}

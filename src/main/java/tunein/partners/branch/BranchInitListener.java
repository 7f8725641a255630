/*
 * Reacts when Branch SDK initialization finishes. On success it reads the latest referring params
 * and stores the referrer string and upsell persona in options settings. On error it only reports
 * the message. Its finally block always stops the metric timer and, if the timeout task has not
 * already run, cancels the timeout timer and runs the post-load action.
 */
package tunein.partners.branch;

import android.text.TextUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

import tunein.analytics.CrashReporter;
import tunein.analytics.ReferrerTracker;
import tunein.analytics.metrics.MetricCollectorHelper.MetricTimer;
import tunein.log.LogHelper;
import tunein.settings.OptionsSettings;

/**
 * Encapsulates the actions to take as Branch initialization is completed.
 */
class BranchInitListener implements Branch.BranchReferralInitListener {
    private final BranchReferralLoader branchReferralLoader;
    private final Branch branch;
    private final MetricTimer branchTimer;
    private final Runnable postLoadAction;

    BranchInitListener(final BranchReferralLoader branchReferralLoader,
                       Branch branch,
                       final MetricTimer branchTimer,
                       final Runnable postLoadAction) {
        this.branchReferralLoader = branchReferralLoader;
        this.branch = branch;
        this.branchTimer = branchTimer;
        this.postLoadAction = postLoadAction;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        try {
            // Parsing reads branch.getLatestReferringParams() and not the referringParams
            // argument.
            if (error == null) {
                try {
                    // deep link params associated with the link that the user clicked
                    JSONObject params = branch.getLatestReferringParams();

                    LogHelper.d(BranchReferralLoader.LOG_TAG, "Branch.io :: deep link data: %s", params);
                    // cache the referral params for other components of the app
                    String referrerParams = ReferrerTracker.getReferrerParamsFromJSON(params);
                    // An empty referrer string leaves the previously stored deep link unchanged.
                    if (!TextUtils.isEmpty(referrerParams)) {
                        OptionsSettings.setLastUsedDeepLink(referrerParams);
                    }

                    // optString yields an empty string when the key is absent, so a link without
                    // upsellPersona keeps the stored persona.
                    String upsellPersonaValue = params.optString("upsellPersona");
                    if (!TextUtils.isEmpty(upsellPersonaValue)) {
                        OptionsSettings.setUpsellPersona(upsellPersonaValue);
                    }
                } catch (Exception ex) {
                    // during parameter parsing
                    CrashReporter.logException("Branch SDK unexpected error during param parsing", ex);
                }
            } else {
                // Branch errors are reported without touching the stored deep link or persona.
                CrashReporter.logErrorMessage("Branch Error: " + error.getMessage());
            }
        } finally {
            // Runs on every path, including parse exceptions, so the timing metric always ends.
            branchTimer.stop();
            // After a timeout the timeout task has already run the post-load action, so it is
            // skipped here.
            if (!branchReferralLoader.isTimedOut()) {
                branchReferralLoader.getTimeoutTimer().cancel();
                postLoadAction.run();
            }
        }
    }
}

/*
 * The timeout is armed before the Branch session starts, so a session that never answers still
 * ends in the action. The init listener and the timeout task get this loader. Through the package
 * accessors they share the timed-out flag and the timer, and each can tell whether the other has
 * already finished.
 */
package tunein.partners.branch;

import android.app.Activity;

import io.branch.referral.Branch;

import tunein.analytics.metrics.MetricCollectorFactory;
import tunein.analytics.metrics.MetricCollectorHelper;
import tunein.analytics.metrics.MetricCollectorHelper.MetricTimer;
import tunein.utils.TimeoutUtil;

/**
 * Starts a Branch session for the launching activity and runs the given action once: when
 * Branch answers, or when it has not answered within the timeout.
 */
public class BranchReferralLoader {
    static final String LOG_TAG = BranchReferralLoader.class.getSimpleName();
    /**
     * Three seconds to wait for Branch.
     */
    private static final long TIMEOUT_MS = 3000;
    private final TimeoutUtil mTimeoutTimer = new TimeoutUtil();
    private boolean mTimedOut;

    public void loadReferral(Activity activity, Runnable postLoadAction) {
        mTimeoutTimer.startTimeoutCheck(TIMEOUT_MS, new BranchTimeoutTask(this, postLoadAction));
        MetricTimer timer = MetricCollectorHelper.createShortTimer(MetricCollectorFactory.create(), "ext.load", "branch", null);
        Branch branch = Branch.getInstance(activity.getApplicationContext());
        // The launching intent's data URI is handed to Branch as the link the session opened with.
        branch.initSession(new BranchInitListener(this, branch, timer, postLoadAction), activity.getIntent().getData(), activity);
    }

    boolean isTimedOut() {
        return mTimedOut;
    }

    void setTimedOut(boolean timedOut) {
        mTimedOut = timedOut;
    }

    TimeoutUtil getTimeoutTimer() {
        return mTimeoutTimer;
    }
}

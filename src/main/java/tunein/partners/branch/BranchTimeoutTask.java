/*
 * Runs when Branch init takes too long. It marks the loader as timed out, which stops
 * BranchInitListener from running the post-load action itself. It then runs that action and
 * reports a subscription failure tagged "branch.timeout".
 */
package tunein.partners.branch;

import tunein.controllers.SubscriptionController;
import tunein.log.LogHelper;

/**
 * Encapsulates the timeout logic for the Branch SDK operation.
 */
class BranchTimeoutTask implements Runnable {
    private final BranchReferralLoader branchReferralLoader;
    private final Runnable postLoadAction;

    BranchTimeoutTask(BranchReferralLoader branchReferralLoader, final Runnable postLoadAction) {
        this.branchReferralLoader = branchReferralLoader;
        this.postLoadAction = postLoadAction;
    }

    @Override
    public void run() {
        LogHelper.d(BranchReferralLoader.LOG_TAG, "Branch timed out!");

        // Set before the action runs, so an init callback that checks isTimedOut after this point
        // skips the action.
        branchReferralLoader.setTimedOut(true);

        postLoadAction.run();

        SubscriptionController.reportSubscriptionFailure("branch.timeout");
    }
}

package tunein.startupflow;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.ResultCallback;

import tunein.activities.BaseInjectableActivity;
import tunein.log.LogHelper;

/**
 * Like the other invite callback, but the intent is handed to the manager rather than started
 * here.
 */
class StartupFlowBountyManager$2 implements ResultCallback<AppInviteInvitationResult> {
    final StartupFlowBountyManager bountyManager;
    final BaseInjectableActivity activity;
    final boolean isBountyDeepLink;

    StartupFlowBountyManager$2(StartupFlowBountyManager bountyManager, boolean isBountyDeepLink, BaseInjectableActivity activity) {
        this.bountyManager = bountyManager;
        this.isBountyDeepLink = isBountyDeepLink;
        this.activity = activity;
    }

    public void onResult(@NonNull AppInviteInvitationResult appInviteInvitationResult) {
        boolean isSuccessful = appInviteInvitationResult.getStatus().isSuccess();
        LogHelper.i(StartupFlowBountyManager.getLogTag(this.bountyManager), "⇢ AppInviteInviteResult = " + isSuccessful, false);
        // A bounty deep link goes ahead even when the status reports failure. The intent is read
        // anyway and may then be null, which the branch below skips.
        if (isSuccessful || this.isBountyDeepLink) {
            Intent result = appInviteInvitationResult.getInvitationIntent();
            if (this.activity.isDestroyedCompat()) {
                StartupFlowBountyManager.handleActivityDestroyed(this.bountyManager);
            } else if (result != null) {
                StartupFlowBountyManager.handleInvitationIntent(this.bountyManager, result);
            }
        }
    }
}

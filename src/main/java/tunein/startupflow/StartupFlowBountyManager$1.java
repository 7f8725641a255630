package tunein.startupflow;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.ResultCallback;

import tunein.activities.BaseInjectableActivity;
import tunein.log.LogHelper;

/**
 * Opens the invitation intent from an app-invite lookup directly in the activity. Nothing happens
 * when the lookup fails.
 */
class StartupFlowBountyManager$1 implements ResultCallback<AppInviteInvitationResult> {
    final StartupFlowBountyManager bountyManager;
    final BaseInjectableActivity activity;

    StartupFlowBountyManager$1(StartupFlowBountyManager bountyManager, BaseInjectableActivity activity) {
        this.bountyManager = bountyManager;
        this.activity = activity;
    }

    public void onResult(@NonNull AppInviteInvitationResult appInviteInvitationResult) {
        boolean isSuccessful = appInviteInvitationResult.getStatus().isSuccess();
        LogHelper.i(StartupFlowBountyManager.getLogTag(this.bountyManager), "⇢ AppInviteInviteResult = " + isSuccessful, false);
        if (isSuccessful) {
            Intent result = appInviteInvitationResult.getInvitationIntent();
            // Checked before startActivity so a destroyed activity is never asked to launch. The
            // manager is notified instead. A successful result with a null intent does nothing.
            if (this.activity.isDestroyedCompat()) {
                StartupFlowBountyManager.handleActivityDestroyed(this.bountyManager);
            } else if (result != null) {
                this.activity.startActivity(result);
            }
        }
    }
}

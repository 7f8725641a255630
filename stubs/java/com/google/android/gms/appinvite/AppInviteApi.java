// Stand-in for Play services' invitation lookup: it finds no invitation (status ERROR, no intent)
// unless a test has given one with setPendingInvitation; a given invitation is found once.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {
    private static Intent pendingInvitation;

    public static void setPendingInvitation(Intent invitation) {
        pendingInvitation = invitation;
    }

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
        Intent invitation = pendingInvitation;
        pendingInvitation = null;
        return new PendingResult<>(new AppInviteInvitationResult(
                new Status(invitation != null ? Status.SUCCESS : Status.ERROR), invitation));
    }
}

// Stand-in for Play services' app-invite lookup result (com.google.android.gms.appinvite.AppInviteInvitationResult).
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {
    Intent getInvitationIntent();
}

// Stand-in for Play services' Smart Lock (Auth.CredentialsApi): keeps the device's saved credentials in
// memory (the app's saves, and those the launcher's smartlock command saves as from another install); a
// request hands back the last saved one unless auto sign-in was disabled.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class CredentialsApi {
    private final List<Credential> saved = new ArrayList<>();
    private boolean autoSignIn = true;

    public synchronized PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        Credential last = saved.isEmpty() ? null : saved.get(saved.size() - 1);
        if (!autoSignIn || last == null) {
            return new PendingResult<>(new CredentialRequestResult(new Status(Status.SIGN_IN_REQUIRED), null));
        }
        return new PendingResult<>(new CredentialRequestResult(new Status(Status.SUCCESS), last));
    }

    public synchronized PendingResult<Status> save(GoogleApiClient client, Credential credential) {
        delete(credential);
        saved.add(credential);
        autoSignIn = true;
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public synchronized PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
        return new PendingResult<>(new Status(delete(credential) ? Status.SUCCESS : Status.ERROR));
    }

    public synchronized PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
        autoSignIn = false;
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private boolean delete(Credential credential) {
        for (Credential each : saved) {
            if (each.getId().equals(credential.getId())) {
                return saved.remove(each);
            }
        }
        return false;
    }
}

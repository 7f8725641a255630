// Stand-in for Play services' instance-id API (the device's push service): it hands the app a token
// made from the app's package and the sender, with no network; deleting the token always succeeds.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return scope + ":" + authorizedEntity + ":" + context.getPackageName();
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
    }
}

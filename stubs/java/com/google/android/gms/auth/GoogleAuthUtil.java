// Stand-in for Play services' token lookup: hands back a stand-in token for the account.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) {
        return "standin-google-token-" + accountName;
    }
}

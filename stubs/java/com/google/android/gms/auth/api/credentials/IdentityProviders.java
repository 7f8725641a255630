// Stand-in for Play services' identity-provider account types.
package com.google.android.gms.auth.api.credentials;

public final class IdentityProviders {
    public static final String FACEBOOK = "https://www.facebook.com";
    public static final String GOOGLE = "https://accounts.google.com";

    private IdentityProviders() {
    }
}

/*
 * Provider task that, when not cancelled and holding a non-null provider, logs the call at debug
 * level, calls the provider's adapter cleanup and then sets the provider's listener to null.
 */
package com.beltadex.tuneinadsdkv2;

import com.beltadex.tuneinadsdkv2.util.LogHelper;

/**
 * Destroys the loaded ad and clears the provider's listener.
 *
 */
/* package */ class DestroyLoadedAdRunnable extends AdProviderRunnable {
    public DestroyLoadedAdRunnable(AdProvider adProvider) {
        super(adProvider);
    }

    @Override
    protected void onRun() {
        if (mAdProvider == null) return;

        LogHelper.d("tuneinadsdkv2", "[AdProvider] DestroyLoadedAdRunnable.onRun()");

        mAdProvider.cleanupAdNetworkAdapter();
        mAdProvider.setListener(null);
    }
}

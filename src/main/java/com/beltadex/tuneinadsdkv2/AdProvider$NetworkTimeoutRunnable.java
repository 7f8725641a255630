/*
 * Provider task that, unless cancelled, fails the ad request identified by the UUID captured at
 * construction, passing a fixed network-timeout reason to the provider.
 */
package com.beltadex.tuneinadsdkv2;

/* package */ class NetworkTimeoutRunnable extends AdProviderRunnable {
    private String mUUID;
    public NetworkTimeoutRunnable(String uuid, AdProvider adProvider) {
        super(adProvider);
        mUUID = uuid;
    }

    @Override
    protected void onRun() {

        if (mAdProvider == null) return;

        /**
         * Ad request timeout
         */
        mAdProvider.onAdFailed(mUUID, "[tuneinadsdkv2] Network Timeout.");
    }
}

package com.beltadex.tuneinadsdkv2;

/**
 * Requests the next ad through the provider.
 *
 */

/* package */ class RequestNextAdAdRunnable extends AdProviderRunnable {
    public RequestNextAdAdRunnable(AdProvider adProvider) {
        super(adProvider);
    }

    @Override
    protected void onRun() {
        // A null provider or an earlier cancel() makes this a no-op.
        if (mAdProvider == null) return;
        
        mAdProvider.requestNextAd();
    }
}

/*
 * Base task for work posted against an AdProvider: run() calls the subclass's onRun() unless
 * cancel() was called first, so a queued task can be voided before it executes.
 */
package com.beltadex.tuneinadsdkv2;

/* package */ abstract class AdProviderRunnable implements Runnable {

    private boolean mCancelled = false;
    protected AdProvider mAdProvider = null;
    
    public AdProviderRunnable(final AdProvider adProvider) {
        mAdProvider = adProvider;
    }

    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void run() {
        if (mCancelled) {
            return;
        }

        onRun();
    }

    protected abstract void onRun();
}

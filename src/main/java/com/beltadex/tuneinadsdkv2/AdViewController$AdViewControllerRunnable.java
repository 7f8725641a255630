/*
 * Base task for AdViewController work: it holds the controller only weakly, so a pending task does
 * not keep the controller alive, and run() skips onRun() once cancel() has been called.
 */
package com.beltadex.tuneinadsdkv2;

import java.lang.ref.WeakReference;

abstract class AdViewControllerRunnable implements Runnable {

    boolean mCancelled;
    WeakReference<AdViewController> mAdViewControllerRef;

    AdViewControllerRunnable(AdViewController adViewController) {
        mAdViewControllerRef = new WeakReference<>(adViewController);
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

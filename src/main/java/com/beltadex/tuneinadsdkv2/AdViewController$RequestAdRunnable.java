/*
 * Controller task that, unless cancelled, calls the controller's ad-request entry point, doing
 * nothing once the weakly held controller has been collected.
 */
package com.beltadex.tuneinadsdkv2;

class RequestAdRunnable extends AdViewControllerRunnable {

    RequestAdRunnable(AdViewController adViewController) {
        super(adViewController);
    }

    @Override
    protected void onRun() {
        if (mAdViewControllerRef == null || mAdViewControllerRef.get() == null) {
            return;
        }

        mAdViewControllerRef.get().doRequestAdFromRunnable();
    }
}

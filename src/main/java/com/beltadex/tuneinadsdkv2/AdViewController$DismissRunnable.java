/*
 * Controller task that, unless cancelled, calls the controller's dismiss entry point, doing
 * nothing if the weakly held controller has already been collected.
 */
package com.beltadex.tuneinadsdkv2;

class DismissRunnable extends AdViewControllerRunnable {
    
    DismissRunnable(AdViewController adViewController) {
        super(adViewController);
    }

    @Override
    protected void onRun() {
        if (mAdViewControllerRef == null || mAdViewControllerRef.get() == null) {
            return;
        }

        mAdViewControllerRef.get().doDismissFromRunnable();
    }
}

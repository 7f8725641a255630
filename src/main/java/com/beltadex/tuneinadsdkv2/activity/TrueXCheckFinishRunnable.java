/*
 * Task that reads the activity from the callback and performs the unlock only if the unlock has
 * not been canceled by the time the task runs.
 */
package com.beltadex.tuneinadsdkv2.activity;

/* package */ class TrueXCheckFinishRunnable implements Runnable {
    final BaseUnlockActivity.TrueXCallback callback;

    /* package */ TrueXCheckFinishRunnable(BaseUnlockActivity.TrueXCallback callback) {
        this.callback = callback;
    }
        
    @Override
    public void run() {
        BaseUnlockActivity activity = callback.activity;
        if (!activity.isUnlockCanceled()) {
            activity.doUnlock();
        }
    }
}

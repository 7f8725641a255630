/*
 * Task that sets the activity's mNoActivity flag, reports an unlock event labelled with a fixed
 * prefix plus mExpId, then unlocks; unlike the check-finish task it does not test for cancellation
 * first.
 */
package com.beltadex.tuneinadsdkv2.activity;

import com.beltadex.tuneinadsdkv2.util.AdReporter;
import com.beltadex.tuneinadsdkv2.util.EventReport;

/* package */ class TrueXNoActivityRunnable implements Runnable {
    final BaseUnlockActivity.TrueXCallback callback;

    /* package */ TrueXNoActivityRunnable(BaseUnlockActivity.TrueXCallback callback) {
        this.callback = callback;
    }
        
    @Override
    public void run() {
        BaseUnlockActivity activity = callback.activity;
        activity.mNoActivity = true;
        AdReporter.reportEvent(activity.getAdParamProvider(), new EventReport("ad", "unlock", "noActivity." + activity.mExpId));

        activity.doUnlock();
    }
}

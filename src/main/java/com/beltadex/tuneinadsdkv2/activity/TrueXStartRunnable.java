/*
 * Task that hides the activity's progress bar and then reports a start event through the activity;
 * the layout must contain that view, since setVisibility is called on whatever findViewById
 * returns.
 */
package com.beltadex.tuneinadsdkv2.activity;

import android.view.View;

import com.beltadex.tuneinadsdkv2.R;

/* package */ class TrueXStartRunnable implements Runnable {
    final BaseUnlockActivity.TrueXCallback callback;

    /* package */ TrueXStartRunnable(BaseUnlockActivity.TrueXCallback callback) {
        this.callback = callback;
    }
        
    @Override
    public void run() {
        BaseUnlockActivity activity = callback.activity;
        View instreamView = activity.findViewById(R.id.progress_bar);
        instreamView.setVisibility(View.GONE);
        activity.reportEvent("start");
    }
}

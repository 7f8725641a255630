// Stand-in for the TrueX watch-an-ad (engagement) SDK. The stand-in ad has nothing to show: it
// reports no activity, on a background thread as the SDK makes its callbacks. Only when a test's own
// call to creditNextAd has armed a credit does it start, credit the viewer (a signature of its own:
// the campaign, the experience and the time) and finish.
package com.truex;

import android.os.Handler;
import android.os.Looper;

public class TrueXAd {
    public interface Listener {
        void onStart();

        void onUnlockCredit(String signature, String signatureArgs);

        void onFinish();

        void onNoActivity();
    }

    private static boolean sCreditArmed;

    private final String mCampaignId;
    private final String mExperienceId;

    public TrueXAd(String campaignId, String experienceId) {
        mCampaignId = campaignId;
        mExperienceId = experienceId;
    }

    /** For tests only: the next ad started credits the viewer. */
    public static synchronized void creditNextAd() {
        sCreditArmed = true;
    }

    private static synchronized boolean takeCredit() {
        boolean armed = sCreditArmed;
        sCreditArmed = false;
        return armed;
    }

    public void start(final Listener listener) {
        final boolean credit = takeCredit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!credit) {
                    listener.onNoActivity();
                    return;
                }
                listener.onStart();
                long now = System.currentTimeMillis();
                listener.onUnlockCredit(Integer.toHexString((mCampaignId + "/" + mExperienceId + "/" + now).hashCode()),
                        "campaign=" + mCampaignId + "&experience=" + mExperienceId + "&time=" + now);
                listener.onFinish();
            }
        }).start();
    }
}

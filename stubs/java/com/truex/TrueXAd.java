// Stand-in for the TrueX watch-an-ad (engagement) SDK. The stand-in ad has nothing to show and ends
// at once: it starts and finishes, each callback on a background thread as the SDK makes them. It
// credits the viewer (a signature of its own: the campaign, the experience and the time) only when a
// test's own call to creditNextAd has armed a credit.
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
                listener.onStart();
                long now = System.currentTimeMillis();
                if (credit) {
                    listener.onUnlockCredit(Integer.toHexString((mCampaignId + "/" + mExperienceId + "/" + now).hashCode()),
                            "campaign=" + mCampaignId + "&experience=" + mExperienceId + "&time=" + now);
                }
                listener.onFinish();
            }
        }).start();
    }
}

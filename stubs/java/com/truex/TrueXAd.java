// Stand-in for the TrueX watch-an-ad (engagement) SDK. The stand-in ad has nothing to show and ends
// at once: it starts, credits the viewer with a signature of its own (the campaign, the experience
// and the time) and finishes, each callback on a background thread as the SDK makes them.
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

    private final String mCampaignId;
    private final String mExperienceId;

    public TrueXAd(String campaignId, String experienceId) {
        mCampaignId = campaignId;
        mExperienceId = experienceId;
    }

    public void start(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                long now = System.currentTimeMillis();
                listener.onUnlockCredit(Integer.toHexString((mCampaignId + "/" + mExperienceId + "/" + now).hashCode()),
                        "campaign=" + mCampaignId + "&experience=" + mExperienceId + "&time=" + now);
                listener.onFinish();
            }
        }).start();
    }
}

package com.beltadex.tuneinadsdkv2.activity;

import android.app.Activity;
import android.os.Bundle;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.R;
import com.beltadex.tuneinadsdkv2.util.AdReporter;
import com.beltadex.tuneinadsdkv2.util.EventReport;
import com.truex.TrueXAd;

/**
 * Unlocks by watching an ad: plays the TrueX ad of the campaign and, once it credits the viewer
 * and ends (or has nothing to show), sends the unlock request. Back cancels the unlock. The
 * subclass names the campaign, sends the request and gives the ad parameters.
 */
public abstract class BaseUnlockActivity extends Activity {
    public static final String EXTRA_EXPERIENCE_ID = "expId";

    boolean mNoActivity;
    boolean mWatchCompleted;
    String mSignature;
    String mSignatureArgs;
    String mExpId;
    private boolean mUnlockCanceled;
    private boolean mUnlockSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        mExpId = getIntent().getStringExtra(EXTRA_EXPERIENCE_ID);
        new TrueXAd(String.valueOf(getCampaignId()), mExpId).start(new TrueXCallback(this));
    }

    @Override
    public void onBackPressed() {
        mUnlockCanceled = true;
        reportEvent("cancel");
        super.onBackPressed();
    }

    boolean isUnlockCanceled() {
        return mUnlockCanceled;
    }

    /** Sends the unlock once, with the ad's credit when it gave one, then closes. */
    void doUnlock() {
        if (mUnlockSent || (!mWatchCompleted && !mNoActivity)) {
            finish();
            return;
        }
        mUnlockSent = true;
        sendUnlock(getCampaignId(), mWatchCompleted ? mSignature : "", mWatchCompleted ? mSignatureArgs : "");
        finish();
    }

    void reportEvent(String action) {
        AdReporter.reportEvent(getAdParamProvider(), new EventReport("ad", "unlock", action + "." + mExpId));
    }

    protected abstract int getCampaignId();

    protected abstract void sendUnlock(int campaignId, String signature, String providerData);

    protected abstract AdParamProvider getAdParamProvider();

    /** The ad's callbacks, moved to the UI thread. */
    static class TrueXCallback implements TrueXAd.Listener {
        final BaseUnlockActivity activity;

        TrueXCallback(BaseUnlockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.runOnUiThread(new TrueXStartRunnable(this));
        }

        @Override
        public void onUnlockCredit(String signature, String signatureArgs) {
            activity.runOnUiThread(new TrueXUnlockCreditRunnable(this, signature, signatureArgs));
        }

        @Override
        public void onFinish() {
            activity.runOnUiThread(new TrueXCheckFinishRunnable(this));
        }

        @Override
        public void onNoActivity() {
            activity.runOnUiThread(new TrueXNoActivityRunnable(this));
        }
    }
}

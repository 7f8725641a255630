// Stand-in for the MoPub SDK's interstitial: loading readies a full-screen dialog naming its ad
// unit (failing when no ad unit is set); the dialog can be shown, clicked and dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private Dialog mDialog;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Keywords are ignored in this stub; the MoPub SDK sends them with the ad request.
     */
    public void setKeywords(String keywords) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no listener set, load leaves the interstitial unready in this stub, while the
            // MoPub SDK loads regardless.
            if (mListener == null) {
                return;
            }
            // No ad is fetched here: any non-empty ad unit loads, and an empty one fails with
            // NO_FILL.
            mReady = !TextUtils.isEmpty(mAdUnitId);
            if (mReady) {
                mListener.onInterstitialLoaded(this);
            } else {
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (!mReady || mActivity.isFinishing()) {
            return false;
        }
        TextView view = new TextView(mActivity);
        view.setText("Interstitial ad " + mAdUnitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(120, 40, 120));
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onInterstitialClicked(this);
            }
        });
        mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(view);
        mDialog.setOnDismissListener(d -> {
            mDialog = null;
            if (mListener != null) {
                mListener.onInterstitialDismissed(this);
            }
        });
        mDialog.show();
        if (mListener != null) {
            mListener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        mListener = null;
        mReady = false;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

/*
 * Drives one screen's ads through a shared AdProvider: onCreate() makes it the provider's listener
 * and posts a request to the main looper, onPause() and onResume() defer a request still waiting,
 * and onDestroy() stops everything and destroys the provider. Loaded and failed ads are sorted
 * into interstitial, audio or display callbacks. A loaded interstitial is kept until
 * showInterstitialAd() shows it, after which the ad's own dismissal or the auto-dismiss timer ends
 * it, whichever comes first.
 */
package com.beltadex.tuneinadsdkv2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.beltadex.tuneinadsdkv2.model.AdRanker;
import com.mopub.mobileads.MoPubView;

/**
 * Runs a screen's ads through the provider: requests them, tells its listener of display, audio
 * and interstitial ads by kind, shows a loaded interstitial and dismisses it after the auto-dismiss
 * time.
 */
public class AdViewController implements AdProvider.IListener {
    public interface IListener {
        void onAdDismissed(AdContext adContext);

        void onAdFailedAdProviderDisabled();

        void onAudioAdFailed(AdContext adContext);

        void onAudioAdLoaded(AdContext adContext);

        void onDisplayAdFailed(AdContext adContext);

        void onDisplayAdLoaded(AdContext adContext);

        void onFallbackBannerClicked(View view);

        void onInterstitialAdClicked(AdContext adContext);

        void onInterstitialAdFailed(AdContext adContext);

        void onInterstitialAdLoaded(AdContext adContext);

        void onInterstitialDismissed(boolean isUserDismissed);

        void onInterstitialShown();
    }

    public static class Builder {
        private final AdProvider mAdProvider;
        private Activity mActivity;
        private AdRanker.RankingFilter mRankingFilter;
        private IListener mListener;
        /**
         * Zero, the default, turns auto-dismiss off; see showInterstitialAd().
         */
        private int mAutoDismissMillis;

        public Builder(AdProvider adProvider) {
            mAdProvider = adProvider;
        }

        public Builder withActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder withRankingFilter(AdRanker.RankingFilter rankingFilter) {
            mRankingFilter = rankingFilter;
            return this;
        }

        public Builder withListener(IListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withAutoDismissMillis(int autoDismissMillis) {
            mAutoDismissMillis = autoDismissMillis;
            return this;
        }

        public AdViewController build() {
            return new AdViewController(this);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdProvider mAdProvider;
    private final Activity mActivity;
    private final AdRanker.RankingFilter mRankingFilter;
    private final IListener mListener;
    private final int mAutoDismissMillis;
    private RequestAdRunnable mRequestAdRunnable;
    private DismissRunnable mDismissRunnable;
    private AdContext mInterstitialAdContext;
    /**
     * Set when a request must wait for the next onResume(): from onCreate, onPause or a re-enable
     * while paused.
     */
    private boolean mRequestOnResume;
    private boolean mPaused;

    private AdViewController(Builder builder) {
        mAdProvider = builder.mAdProvider;
        mActivity = builder.mActivity;
        mRankingFilter = builder.mRankingFilter;
        mListener = builder.mListener;
        mAutoDismissMillis = builder.mAutoDismissMillis;
    }

    /** Requests the first ad, unless it is to wait for onResume(). */
    public void onCreate(boolean requestOnResume) {
        // Replaces any listener the provider had, so only the latest controller hears of its ads.
        mAdProvider.setListener(this);
        mRequestOnResume = requestOnResume;
        if (!requestOnResume) {
            postRequest();
        }
    }

    public void onResume() {
        mPaused = false;
        if (mRequestOnResume) {
            mRequestOnResume = false;
            postRequest();
        }
    }

    /** A request not yet made waits for the next onResume(). */
    public void onPause() {
        mPaused = true;
        if (mRequestAdRunnable != null) {
            // Only a request still queued is cancelled and deferred; one the provider is already
            // working on carries on.
            cancelRequest();
            mRequestOnResume = true;
        }
    }

    public void onDestroy() {
        // Marked paused first so a later re-enable only sets mRequestOnResume instead of posting a
        // request.
        mPaused = true;
        cancelRequest();
        if (mDismissRunnable != null) {
            mDismissRunnable.cancel();
            mDismissRunnable = null;
        }
        mInterstitialAdContext = null;
        mAdProvider.destroy();
    }

    public void showInterstitialAd() {
        // Nothing happens when no interstitial is loaded or its show() reports false; the listener
        // hears of the show and the timer starts only after a successful show.
        if (mInterstitialAdContext == null || !mInterstitialAdContext.getInterstitialAd().show()) {
            return;
        }
        mListener.onInterstitialShown();
        if (mAutoDismissMillis > 0) {
            mDismissRunnable = new DismissRunnable(this);
            mHandler.postDelayed(mDismissRunnable, mAutoDismissMillis);
        }
    }

    void doRequestAdFromRunnable() {
        mRequestAdRunnable = null;
        // No container is passed, so the provider doesn't place a display view itself; the
        // listener receives it through onDisplayAdLoaded.
        mAdProvider.requestAd(mActivity, null, mRankingFilter, false);
    }

    /** The auto-dismiss time ran out on a showing interstitial. */
    void doDismissFromRunnable() {
        mDismissRunnable = null;
        AdContext adContext = mInterstitialAdContext;
        if (adContext == null) {
            return;
        }
        // Cleared before the callbacks; the listener hears of a timed, not user, dismissal before
        // the ad is destroyed.
        mInterstitialAdContext = null;
        mListener.onInterstitialDismissed(false);
        mListener.onAdDismissed(adContext);
        adContext.getInterstitialAd().destroy();
    }

    private void postRequest() {
        cancelRequest();
        mRequestAdRunnable = new RequestAdRunnable(this);
        mHandler.post(mRequestAdRunnable);
    }

    private void cancelRequest() {
        if (mRequestAdRunnable != null) {
            mRequestAdRunnable.cancel();
            mRequestAdRunnable = null;
        }
    }

    private boolean isInterstitial(AdContext adContext) {
        if (adContext.getAdInfo() == null) {
            // A failure with no ad info, as when no ad was ever tried, counts as an interstitial
            // when the filter keeps that format.
            return mRankingFilter != null && mRankingFilter.keepsFormat("interstitial");
        }
        return "interstitial".equals(adContext.getAdInfo().getFormat());
    }

    @Override
    public void onAdLoaded(AdContext adContext) {
        // Checked in this order: an interstitial object first, then an audio URL, and anything
        // else is a display ad.
        if (adContext.getInterstitialAd() != null) {
            mInterstitialAdContext = adContext;
            mListener.onInterstitialAdLoaded(adContext);
        } else if (adContext.getAudioUrl() != null) {
            mListener.onAudioAdLoaded(adContext);
        } else {
            mListener.onDisplayAdLoaded(adContext);
        }
    }

    @Override
    public void onAdFailed(AdContext adContext) {
        // The provider passes null only when it is disabled.
        if (adContext == null) {
            mListener.onAdFailedAdProviderDisabled();
        } else if (isInterstitial(adContext)) {
            mListener.onInterstitialAdFailed(adContext);
        } else if ("audio".equals(adContext.getAdInfo() == null ? null : adContext.getAdInfo().getFormat())) {
            mListener.onAudioAdFailed(adContext);
        } else {
            mListener.onDisplayAdFailed(adContext);
        }
    }

    @Override
    public void onAdClicked(AdContext adContext) {
        if (adContext.getInterstitialAd() != null) {
            mListener.onInterstitialAdClicked(adContext);
        } else if (adContext.getAdView() != null && !(adContext.getAdView() instanceof MoPubView)) {
            mListener.onFallbackBannerClicked(adContext.getAdView());
        }
    }

    /** A dismissal the ad itself reports is the user's. */
    @Override
    public void onAdDismissed(AdContext adContext) {
        // Cancels the auto-dismiss timer so a timed dismissal cannot follow the user's.
        if (mDismissRunnable != null) {
            mDismissRunnable.cancel();
            mDismissRunnable = null;
        }
        mInterstitialAdContext = null;
        mListener.onInterstitialDismissed(true);
        mListener.onAdDismissed(adContext);
    }

    @Override
    public void onAdDestroyed(AdContext adContext) {
    }

    @Override
    public void onAdProviderEnabled() {
        // A re-enable while paused or destroyed waits for onResume() rather than requesting at
        // once.
        if (mPaused) {
            mRequestOnResume = true;
        } else {
            postRequest();
        }
    }
}

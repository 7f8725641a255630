package com.beltadex.tuneinadsdkv2;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.beltadex.tuneinadsdkv2.adapter.AdNetworkAdapter;
import com.beltadex.tuneinadsdkv2.adapter.AdswizzAudioAdNetworkAdapter;
import com.beltadex.tuneinadsdkv2.adapter.CompanionAdNetworkAdapter;
import com.beltadex.tuneinadsdkv2.adapter.MoPubAdNetworkAdapter;
import com.beltadex.tuneinadsdkv2.adapter.MoPubInterstitialAdNetworkAdapter;
import com.beltadex.tuneinadsdkv2.adapter.TuneInFallbackBannerAdapter;
import com.beltadex.tuneinadsdkv2.model.AdRanker;
import com.beltadex.tuneinadsdkv2.model.AdswizzAudioInfo;
import com.beltadex.tuneinadsdkv2.model.CompanionAdInfo;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.AdReporter;
import com.beltadex.tuneinadsdkv2.util.EventReport;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Loads ads for the app and tells its listener what became of each. A request ranks the
 * configured ads its filter keeps and tries them in turn, each under a network timeout, until one
 * loads; a loaded display ad is put into the request's container and refreshed after its refresh
 * rate, unless the provider is in one-time mode. When none loads, the listener hears of the
 * failure.
 */
public class AdProvider implements AdNetworkAdapter.IListener {
    public static boolean DEBUG = false;

    /** When the ad's config sets no timeout. */
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    public interface IListener {
        void onAdClicked(AdContext adContext);

        void onAdDestroyed(AdContext adContext);

        void onAdDismissed(AdContext adContext);

        void onAdFailed(AdContext adContext);

        void onAdLoaded(AdContext adContext);

        void onAdProviderEnabled();
    }

    private final Context mApplicationContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdRanker mAdRanker = new AdRanker();
    private AdParamProvider mAdParamProvider;
    private IListener mListener;
    private boolean mEnabled = true;
    private boolean mOneTimeMode;

    private Activity mActivity;
    private ViewGroup mAdContainer;
    private AdRanker.RankingFilter mRankingFilter;
    private List<IAdInfo> mRankedAds = new ArrayList<>();
    private int mAdIndex;
    private IAdInfo mCurrentAdInfo;
    private String mCurrentUUID;
    private AdNetworkAdapter mAdNetworkAdapter;
    private AdNetworkAdapter mLoadedAdNetworkAdapter;
    private AdContext mLoadedAdContext;
    private boolean mAudioRequest;

    private NetworkTimeoutRunnable mNetworkTimeoutRunnable;
    private RefreshAdRunnable mRefreshAdRunnable;
    private RequestNextAdAdRunnable mRequestNextAdRunnable;
    private DestroyLoadedAdRunnable mDestroyLoadedAdRunnable;

    public AdProvider(Context applicationContext, AdParamProvider adParamProvider) {
        mApplicationContext = applicationContext;
        mAdParamProvider = adParamProvider;
        IntentFilter filter = new IntentFilter("adswizzAudioPlayed");
        if (Build.VERSION.SDK_INT >= 33) {
            mApplicationContext.registerReceiver(new AudioPlayedReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplicationContext.registerReceiver(new AudioPlayedReceiver(this), filter);
        }
    }

    /** The ad configuration's JSON; see AdRanker. */
    public void setConfig(String configJson) {
        mAdRanker.setConfig(configJson);
    }

    public AdParamProvider getAdParamProvider() {
        return mAdParamProvider;
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }

    /** In one-time mode the next request's ad is not refreshed; the mode ends with that request. */
    public void setOneTimeMode(boolean oneTimeMode) {
        mOneTimeMode = oneTimeMode;
    }

    public void enableDebugReporting(boolean enabled) {
        DEBUG = enabled;
    }

    /**
     * A disabled provider drops its ad and answers every request with a failure that carries no
     * ad; enabling it again tells the listener.
     */
    public void setEnabled(boolean enabled) {
        if (mEnabled == enabled) {
            return;
        }
        mEnabled = enabled;
        if (!enabled) {
            cancelRunnables();
            cleanupAdNetworkAdapter();
        } else if (mListener != null) {
            mListener.onAdProviderEnabled();
        }
    }

    /**
     * Requests an ad of those the filter keeps. A display ad that loads is put into adContainer
     * (when given); an audio request needs no activity.
     */
    public void requestAd(Activity activity, ViewGroup adContainer, AdRanker.RankingFilter rankingFilter, boolean isAudio) {
        LogHelper.d("tuneinadsdkv2", "[AdProvider] requestAd(): audio=" + isAudio);
        if (!mEnabled) {
            if (mListener != null) {
                mListener.onAdFailed(null);
            }
            return;
        }
        cancelRunnables();
        mAudioRequest = isAudio;
        // An audio ad plays without a screen: the display ads keep theirs for their refresh and
        // the audio ad's companion.
        if (!isAudio) {
            mActivity = activity;
            mAdContainer = adContainer;
            mRankingFilter = rankingFilter;
        }
        requestAds(mAdRanker.rank(rankingFilter));
    }

    /**
     * Shows the companion of the audio ad playing in the display ads' container, as a display ad
     * whose refresh rate is the audio ad's duration; it needs its configured ad (see
     * AdRanker.getCompanionParent) and a container.
     */
    public void requestCompanionAd(CompanionAdInfo companion) {
        IAdInfo parent = mAdRanker.getCompanionParent(companion);
        if (!mEnabled || parent == null || mAdContainer == null) {
            return;
        }
        companion.setAdInfo(parent);
        cancelRunnables();
        requestAds(Collections.<IAdInfo>singletonList(companion));
    }

    /** Tries the ranked ads again from the dearest. */
    void doRefresh() {
        requestAds(mAdRanker.rank(mRankingFilter));
    }

    private void requestAds(List<IAdInfo> rankedAds) {
        mRankedAds = rankedAds;
        mAdIndex = -1;
        requestNextAd();
    }

    void requestNextAd() {
        mRequestNextAdRunnable = null;
        cleanupAdapterOnly();
        mAdIndex++;
        if (mAdIndex >= mRankedAds.size()) {
            mCurrentUUID = null;
            mOneTimeMode = false;
            boolean wasAudio = mAudioRequest;
            mAudioRequest = false;
            if (mListener != null) {
                mListener.onAdFailed(new AdContext(null, mCurrentAdInfo, null, mAdParamProvider));
            }
            if (wasAudio && mCurrentUUID == null) {
                resume();
            }
            return;
        }
        mCurrentAdInfo = mRankedAds.get(mAdIndex);
        mCurrentUUID = UUID.randomUUID().toString();
        mCurrentAdInfo.setRequestTimestamp(System.currentTimeMillis());
        if (mCurrentAdInfo.shouldReportRequest()) {
            AdReporter.reportEvent(mAdParamProvider, new EventReport("ad", "request", mCurrentAdInfo.toLabelString()));
        }
        mNetworkTimeoutRunnable = new NetworkTimeoutRunnable(mCurrentUUID, this);
        Integer timeout = mCurrentAdInfo.getTimeout();
        mHandler.postDelayed(mNetworkTimeoutRunnable, timeout != null ? timeout : DEFAULT_TIMEOUT_MS);
        mAdNetworkAdapter = createAdapter(mCurrentAdInfo);
        mAdNetworkAdapter.requestAd(mActivity, mCurrentAdInfo, this, mCurrentUUID);
    }

    /** The adapter of the ad's network and format; an unknown network gets the fallback banner. */
    private AdNetworkAdapter createAdapter(IAdInfo adInfo) {
        if (adInfo instanceof CompanionAdInfo) {
            return new CompanionAdNetworkAdapter(mApplicationContext, mAdParamProvider);
        } else if ("adswizz".equals(adInfo.getAdProvider())) {
            return new AdswizzAudioAdNetworkAdapter(mApplicationContext, mAdParamProvider);
        } else if ("mopub".equals(adInfo.getAdProvider())) {
            if ("interstitial".equals(adInfo.getFormat())) {
                return new MoPubInterstitialAdNetworkAdapter(mApplicationContext, mAdParamProvider);
            }
            return new MoPubAdNetworkAdapter(mApplicationContext, mAdParamProvider);
        }
        return new TuneInFallbackBannerAdapter(mApplicationContext, mAdParamProvider);
    }

    /** Resumes the display ads once an audio ad has played; a companion refreshes itself at the ad's end. */
    void resume() {
        if (mEnabled && mAdContainer != null && !mOneTimeMode && !(mCurrentAdInfo instanceof CompanionAdInfo)) {
            doRefresh();
        }
    }

    /**
     * Drops the loaded ad, any pending request and the display ads' screen; the listener is
     * cleared afterwards, unless a request made meanwhile (the next screen's) has taken over.
     */
    public void destroy() {
        cancelRunnables();
        mCurrentUUID = null;
        mActivity = null;
        mAdContainer = null;
        mDestroyLoadedAdRunnable = new DestroyLoadedAdRunnable(this);
        mHandler.post(mDestroyLoadedAdRunnable);
    }

    void cleanupAdNetworkAdapter() {
        cleanupAdapterOnly();
        if (mLoadedAdNetworkAdapter != null) {
            mLoadedAdNetworkAdapter.destroyAd();
            mLoadedAdNetworkAdapter = null;
        }
        if (mLoadedAdContext != null) {
            View view = mLoadedAdContext.getAdView();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            AdContext adContext = mLoadedAdContext;
            mLoadedAdContext = null;
            if (mListener != null) {
                mListener.onAdDestroyed(adContext);
            }
        }
    }

    private void cleanupAdapterOnly() {
        if (mNetworkTimeoutRunnable != null) {
            mNetworkTimeoutRunnable.cancel();
            mNetworkTimeoutRunnable = null;
        }
        if (mAdNetworkAdapter != null) {
            mAdNetworkAdapter.destroyAd();
        }
        mAdNetworkAdapter = null;
    }

    private void cancelRunnables() {
        if (mRefreshAdRunnable != null) {
            mRefreshAdRunnable.cancel();
            mRefreshAdRunnable = null;
        }
        if (mRequestNextAdRunnable != null) {
            mRequestNextAdRunnable.cancel();
            mRequestNextAdRunnable = null;
        }
        if (mNetworkTimeoutRunnable != null) {
            mNetworkTimeoutRunnable.cancel();
            mNetworkTimeoutRunnable = null;
        }
        if (mDestroyLoadedAdRunnable != null) {
            mDestroyLoadedAdRunnable.cancel();
            mDestroyLoadedAdRunnable = null;
        }
    }

    private boolean isCurrent(String uuid) {
        return uuid != null && uuid.equals(mCurrentUUID);
    }

    private AdContext contextOf(String uuid) {
        if (mLoadedAdContext != null && uuid != null && uuid.equals(mLoadedAdContext.getUUID())) {
            return mLoadedAdContext;
        }
        return new AdContext(uuid, mCurrentAdInfo, null, mAdParamProvider);
    }

    @Override
    public void onAdLoaded(String uuid, Object ad) {
        if (!isCurrent(uuid)) {
            return;
        }
        mNetworkTimeoutRunnable.cancel();
        mNetworkTimeoutRunnable = null;
        mAudioRequest = false;
        IAdInfo adInfo = mCurrentAdInfo;
        if (ad instanceof AdswizzAudioInfo) {
            ((AdswizzAudioInfo) ad).setAdInfo(mCurrentAdInfo);
            adInfo = (AdswizzAudioInfo) ad;
        }
        if (mLoadedAdNetworkAdapter != null) {
            mLoadedAdNetworkAdapter.destroyAd();
        }
        mLoadedAdNetworkAdapter = mAdNetworkAdapter;
        mAdNetworkAdapter = null;
        mLoadedAdContext = new AdContext(uuid, adInfo, ad, mAdParamProvider);
        View view = mLoadedAdContext.getAdView();
        if (view != null && mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(view);
        }
        if (!mOneTimeMode && view != null && adInfo.getRefreshRate() > 0) {
            mRefreshAdRunnable = new RefreshAdRunnable(this, adInfo.toLabelString());
            mHandler.postDelayed(mRefreshAdRunnable, adInfo.getRefreshRate() * 1000L);
        }
        mOneTimeMode = false;
        if (mListener != null) {
            mListener.onAdLoaded(mLoadedAdContext);
        }
    }

    @Override
    public void onAdFailed(String uuid, String reason) {
        if (!isCurrent(uuid)) {
            return;
        }
        LogHelper.d("tuneinadsdkv2", "[AdProvider] onAdFailed(): " + reason);
        // A late answer to the failed request (after its timeout) is not taken.
        mCurrentUUID = null;
        if (mCurrentAdInfo.shouldReportError()) {
            AdReporter.reportEvent(mAdParamProvider, new EventReport("ad", "error", mCurrentAdInfo.toLabelString() + "," + reason));
        }
        if (mNetworkTimeoutRunnable != null) {
            mNetworkTimeoutRunnable.cancel();
            mNetworkTimeoutRunnable = null;
        }
        mRequestNextAdRunnable = new RequestNextAdAdRunnable(this);
        mHandler.post(mRequestNextAdRunnable);
    }

    @Override
    public void onAdClicked(String uuid, Object ad) {
        if (mListener != null) {
            mListener.onAdClicked(contextOf(uuid));
        }
    }

    @Override
    public void onAdDismissed(String uuid, Object ad) {
        if (mListener != null) {
            mListener.onAdDismissed(ad instanceof AdContext ? (AdContext) ad : contextOf(uuid));
        }
    }

    @Override
    public void onAdImpression(String uuid) {
        if (mLoadedAdContext != null && uuid != null && uuid.equals(mLoadedAdContext.getUUID())) {
            mLoadedAdContext.reportImpression(null);
        }
    }

    @Override
    public void onAdCanceled(String uuid) {
        LogHelper.d("tuneinadsdkv2", "[AdProvider] onAdCanceled(): " + uuid);
    }

    @Override
    public void onAdReward(String uuid) {
    }

    @Override
    public void onAdPurchaseRewarded(String uuid) {
    }
}

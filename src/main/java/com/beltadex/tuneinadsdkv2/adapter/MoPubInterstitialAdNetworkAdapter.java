/*
 * Applies the same adapter lifecycle as the banner adapter to a MoPub full-screen interstitial.
 * requestAd destroys the previous interstitial, builds a new one for the given activity and ad
 * unit, applies targeting keywords and starts loading. Load, failure, click and dismiss callbacks
 * are forwarded to the registered listener with mCurrentUUID. A load callback is forwarded only
 * once the interstitial reports it is ready. connectAd, disconnectAd and destroyAd act only while
 * mInterstitial is non-null.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

public class MoPubInterstitialAdNetworkAdapter
        extends AdNetworkAdapter
        implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Current interstitial, null before the first request and after destroyAd; it is
     * package-private, so other classes in this package can reach it.
     */
    MoPubInterstitial mInterstitial;

    public MoPubInterstitialAdNetworkAdapter(Context appContext, AdParamProvider adParamProvider) {
        super(appContext, adParamProvider);
    }

    /**
     * @see AdNetworkAdapter#connectAd(IListener)
     */
    @Override
    public void connectAd(IListener listener) {

        // When no interstitial exists the connect is ignored entirely, including the base listener
        // update.
        if (mInterstitial == null) {
            LogHelper.e("tuneinadsdkv2", "[MoPubInterstitialAdNetworkAdapter] connectAd(): mInterstitial is null!");
            return;
        }

        super.connectAd(listener);

        mInterstitial.setInterstitialAdListener(this);
    }

    /**
     * @see com.beltadex.tuneinadsdkv2.adapter.AdNetworkAdapter#destroyAd()
     */
    @Override
    public void destroyAd() {

        // Base cleanup is skipped too when nothing has been requested.
        if (mInterstitial == null) {
            return;
        }

        super.destroyAd();

        mInterstitial.destroy();
        mInterstitial = null;
    }

    /**
     * @see AdNetworkAdapter#disconnectAd()
     */
    @Override
    public void disconnectAd() {

        if (mInterstitial == null) {
            LogHelper.e("tuneinadsdkv2", "[MoPubInterstitialAdNetworkAdapter] disconnectAd(): mInterstitial is null!");
            return;
        }

        super.disconnectAd();

        // The loaded interstitial is kept, but its callbacks stop reaching this adapter.
        mInterstitial.setInterstitialAdListener(null);
    }

    /**
     * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialClicked(MoPubInterstitial)
     */
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

        if (mListener == null) {
            return;
        }

        mListener.onAdClicked(mCurrentUUID, interstitial);
    }

    /**
     * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialDismissed(MoPubInterstitial)
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        if (mListener == null) {
            return;
        }

        // The dismissal is forwarded so the caller learns the full-screen ad closed;
        // onInterstitialShown forwards nothing.
        mListener.onAdDismissed(mCurrentUUID, interstitial);
    }

    /**
     * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialFailed(MoPubInterstitial, MoPubErrorCode)
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

        if (mListener == null) {
            return;
        }

        // Runs the base failure hook before reporting the error code's string form to the
        // listener.
        onAdFailed();
        mListener.onAdFailed(mCurrentUUID, errorCode.toString());
    }

    /**
     * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialLoaded(MoPubInterstitial)
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

        if (mListener == null) {
            return;
        }

        // A load callback for an interstitial that is not ready is ignored: neither onAdLoaded nor
        // the listener fires, so the caller receives no result for that load.
        if (!interstitial.isReady()) {
            return;
        }
        onAdLoaded();

        mListener.onAdLoaded(mCurrentUUID, interstitial);
    }

    /**
     * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialShown(MoPubInterstitial)
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    /**
     * @see AdNetworkAdapter#requestAd(Activity, IAdInfo, IListener, String)
     */
    @Override
    public void requestAd(Activity activity, IAdInfo adInfo, IListener listener, String sessionId) {

        // Releasing the old interstitial first keeps a single live instance per adapter.
        destroyAd();

        super.requestAd(activity, adInfo, listener, sessionId);

        // set default values for ad
        mInterstitial = new MoPubInterstitial(activity, mAdUnitId);
        // The listener is set before load() so the load result is delivered to this adapter.
        mInterstitial.setInterstitialAdListener(this);

        // set targeting params
        if (mAdParamProvider != null) {
            // Only keywords are applied here; unlike the banner adapter, no location is set.
            String keywords = MoPubUtil.buildTargetingKeywords(mAdParamProvider);
            mInterstitial.setKeywords(keywords);
        }
        // The outcome arrives through onInterstitialLoaded or onInterstitialFailed.
        mInterstitial.load();
    }
}

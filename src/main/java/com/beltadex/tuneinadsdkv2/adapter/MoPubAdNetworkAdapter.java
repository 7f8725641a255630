/*
 * Wraps a MoPub banner view as an ad network adapter. requestAd tears down any previous view and
 * lets the base class record the request. It then builds a fresh MoPubView with the ad unit id and
 * targeting keywords and starts one load. MoPub banner callbacks are relayed to the registered
 * listener, tagged with mCurrentUUID, after the base onAdLoaded or onAdFailed hook runs.
 * connectAd, disconnectAd and destroyAd do nothing while no view exists, so they only take effect
 * after a requestAd that created one.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.AdProvider;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

public class MoPubAdNetworkAdapter
        extends AdNetworkAdapter
        implements MoPubView.BannerAdListener {

    /**
     * Current banner view. It is null before the first request, after destroyAd, and when creation
     * failed; the lifecycle methods test this nullness before acting.
     */
    private MoPubView mMoPubView;

    public MoPubAdNetworkAdapter(Context appContext, AdParamProvider adParamProvider) {
        super(appContext, adParamProvider);
    }

    /**
     * @see AdNetworkAdapter#connectAd(IListener)
     */
    @Override
    public void connectAd(IListener listener) {

        // With no view there is nothing to attach to, so the base listener is not updated either.
        if (mMoPubView == null) {
            LogHelper.e("tuneinadsdkv2", "[MoPubAdNetworkAdapter] connectAd(): mMoPubView is null!");
            return;
        }

        super.connectAd(listener);

        // Re-registers this adapter so callbacks from the existing view reach the newly connected
        // listener.
        mMoPubView.setBannerAdListener(this);
    }

    /**
     * @see com.beltadex.tuneinadsdkv2.adapter.AdNetworkAdapter#destroyAd()
     */
    @Override
    public void destroyAd() {

        // Returns before super.destroyAd, so base cleanup runs only when a view exists.
        if (mMoPubView == null) {
            return;
        }

        super.destroyAd();

        mMoPubView.destroy();
        // Clearing the field turns later destroy, connect and disconnect calls into no-ops until
        // the next request.
        mMoPubView = null;
    }

    /**
     * @see AdNetworkAdapter#disconnectAd()
     */
    @Override
    public void disconnectAd() {

        if (mMoPubView == null) {
            LogHelper.e("tuneinadsdkv2", "[MoPubAdNetworkAdapter] disconnectAd(): mMoPubView is null!");
            return;
        }

        super.disconnectAd();
        // Only the callbacks are detached; the view stays alive so connectAd can reattach to it.
        mMoPubView.setBannerAdListener(null);
    }

    /**
     * @see MoPubView.BannerAdListener#onBannerClicked(MoPubView)
     */
    @Override
    public void onBannerClicked(MoPubView banner) {

        // Callbacks that arrive while no listener is set, such as after disconnectAd, are dropped.
        if (mListener == null) {
            return;
        }

        mListener.onAdClicked(mCurrentUUID, banner);
    }

    /**
     * @see MoPubView.BannerAdListener#onBannerCollapsed(MoPubView)
     */
    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }

    /**
     * @see MoPubView.BannerAdListener#onBannerExpanded(MoPubView)
     */
    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    /**
     * @see MoPubView.BannerAdListener#onBannerFailed(MoPubView, MoPubErrorCode)
     */
    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

        if (mListener == null) {
            return;
        }

        // The base hook runs before the listener is told, and the error code's string form is
        // passed on as the reason.
        onAdFailed();
        mListener.onAdFailed(mCurrentUUID, errorCode.toString());
    }

    /**
     * @see MoPubView.BannerAdListener#onBannerLoaded(MoPubView)
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {

        if (mListener == null) {
            return;
        }

        onAdLoaded();
        mListener.onAdLoaded(mCurrentUUID, banner);
    }

    /**
     * @see AdNetworkAdapter#requestAd(Activity, IAdInfo, IListener, String)
     */
    @Override
    public void requestAd(Activity activity,
                          IAdInfo adInfo,
                          IListener listener,
                          String sessionId) {

        // Destroys the previous view first so only one banner is live per adapter; on the first
        // request the field is null, so nothing is torn down.
        destroyAd();

        super.requestAd(activity, adInfo, listener, sessionId);

        // set default values for ad
        try {
            mMoPubView = new MoPubView(mApplicationContext, AdProvider.DEBUG);
        } catch (Exception e) {
            LogHelper.e("tuneinadsdkv2", "[MoPubAdNetworkAdapter] Error creating MoPubView", e);
            // Debug builds rethrow the failure. Otherwise the listener gets a failure report and
            // the method returns with mMoPubView still null, so later lifecycle calls are ignored.
            if (AdProvider.DEBUG) {
                throw e;
            } else {
                if (mListener != null) {
                    onAdFailed();
                    mListener.onAdFailed(mCurrentUUID, "[tuneinadsdkv2] Error creating MoPubView");
                }
                return;
            }
        }

        // Configured before loadAd: the ad unit, this adapter as listener, visibility, and
        // auto-refresh off so a new banner comes only from an explicit requestAd.
        mMoPubView.setAdUnitId(mAdUnitId);
        mMoPubView.setBannerAdListener(this);
        mMoPubView.setVisibility(View.VISIBLE);
        mMoPubView.setAutorefreshEnabled(false);

        // set targeting params
        if (mAdParamProvider != null) {
            // Location and keywords are applied only when a parameter provider was supplied.
            mMoPubView.setLocation(mAdParamProvider.getLocation());

            String keywords = MoPubUtil.buildTargetingKeywords(mAdParamProvider);
            mMoPubView.setKeywords(keywords);
        }
        // Starts the network load; the result arrives through onBannerLoaded or onBannerFailed.
        mMoPubView.loadAd();
    }

}

/*
 * Base for ad network adapters: it keeps the host, ad unit and zone taken from the ad info, the
 * request UUID, the listener that receives callbacks, and loaded and failed flags. requestAd()
 * fills these and resets both flags, and callers mark outcomes through onAdLoaded() and
 * onAdFailed(). destroyAd() tells the listener about a cancel only for a request still pending,
 * then disconnects and clears all request state, while disconnectAd() only drops the listener.
 * IListener lists the callbacks an adapter's owner receives.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;

public abstract class AdNetworkAdapter {
    protected String mCurrentUUID;
    protected Context mApplicationContext;
    protected AdNetworkAdapter.IListener mListener;
    protected String mHost;
    protected String mAdUnitId;
    protected String mZoneId;
    protected boolean mAdLoaded;
    protected boolean mAdFailed;
    protected AdParamProvider mAdParamProvider;

    public AdNetworkAdapter(Context applicationContext, AdParamProvider adParamProvider) {
        mApplicationContext = applicationContext;
        mAdParamProvider = adParamProvider;
    }
    
    public void connectAd(IListener listener) {
        mListener = listener;
    }
    
    public void destroyAd() {
        // A cancel is reported only for an outstanding request: a listener is set, a UUID is set,
        // and neither loaded nor failed was recorded; after requestAd(..., "u1") with no outcome,
        // destroyAd() sends onAdCanceled("u1").
        if (mListener != null && !mAdLoaded && !mAdFailed && !TextUtils.isEmpty(mCurrentUUID)) {
            mListener.onAdCanceled(mCurrentUUID);
        }

        disconnectAd();
        
        mHost = null;
        mAdUnitId = null;   
        mZoneId = null;
        mCurrentUUID = null;   
        mAdLoaded = false;
        mAdFailed = false;
    }
    
    public void disconnectAd() {
        // Do not call IListener.onAdCanceled() here
        mListener = null;
    }

    /**
     * The default accepts every ad info; subclasses can override this to narrow it.
     */
    public boolean isCompatibleWith(IAdInfo adInfo) {
        return true;
    }

    public void onAdFailed() {
        mAdFailed = true;
    }
    
    protected void onAdLoaded() {
        mAdLoaded = true;
    }   

    public void requestAd(Activity activity, IAdInfo adInfo, IListener listener, String uuid) {
        setAttributes(adInfo);
        
        mListener = listener;
        mCurrentUUID = uuid;
        mAdLoaded = false;
        mAdFailed = false;
    }

    protected void setAttributes(IAdInfo adInfo) {
        mHost = adInfo.getHost();   
        mAdUnitId = adInfo.getAdUnitId();
        mZoneId = adInfo.getZoneId();
    }
    
    // AdParamProvider can be changed after the ad network adapter is created
    public void setAdParamProvider(AdParamProvider adParamProvider) {
        mAdParamProvider = adParamProvider;
    }
    
    public interface IListener {
        void onAdLoaded(String uuid, Object ad);
        void onAdFailed(String uuid, String reason);
        void onAdClicked(String uuid, Object ad);
        void onAdImpression(String uuid);
        void onAdCanceled(String uuid);
        void onAdReward(String uuid);   
        void onAdDismissed(String uuid, Object ad);
        void onAdPurchaseRewarded(String uuid);
    }
}

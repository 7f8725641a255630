/*
 * Adapts CompanionAdView to the ad network adapter interface for CompanionAdInfo requests.
 * requestAd tears down any earlier view and checks the info type and display url. It then creates
 * a view, subscribes to it and loads the url. The view's loaded, failed and clicked callbacks are
 * forwarded to the listener with the current request id. connectAd and disconnectAd attach and
 * detach this adapter as the view's listener, and destroyAd releases the view.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.model.CompanionAdInfo;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

public class CompanionAdNetworkAdapter extends AdNetworkAdapter implements CompanionAdView.CompanionAdViewListener
{
    private CompanionAdView    mCompanionAdView;


    public CompanionAdNetworkAdapter(Context context, AdParamProvider adParamProvider) {
        super(context, adParamProvider);
    } //CompanionAdNetworkAdapter()
    

    @Override public void connectAd(IListener listener)
    {
        if(mCompanionAdView == null) {
            LogHelper.e("tuneinadsdkv2", "[CompanionAdNetworkAdapter] connectAd(): mCompanionAdView is null!");
            return;
        } //if

        super.connectAd(listener);
        mCompanionAdView.setBannerAdListener(this);
    } //connectAd()
    

    @Override public void destroyAd()
    {
        // Without a view nothing happens, including the base-class destroyAd.
        if(mCompanionAdView == null) {
            return;
        } //if

        super.destroyAd();
        mCompanionAdView.destroy();
        mCompanionAdView = null;
    } //destroyAd()
    

    @Override public void disconnectAd()
    {
        if(mCompanionAdView == null) {
            LogHelper.e("tuneinadsdkv2", "[CompanionAdNetworkAdapter] disconnectAd(): mCompanionAdView is null!");
            return;
        } //if

        super.disconnectAd();
        mCompanionAdView.setBannerAdListener(null);
    } //disconnectAd()
    

    @Override public boolean isCompatibleWith(IAdInfo adInfo)
    {
        return (adInfo instanceof CompanionAdInfo);
    } //isCompatibleWith()


    @Override public void onBannerClicked(CompanionAdView view)
    {
        if(mListener == null) {
            return;
        } //if

        mListener.onAdClicked(mCurrentUUID, view);
    } //onBannerClicked()

    
    /**
     * Also called directly from requestAd with a null view for invalid input.
     */
    @Override public void onBannerFailed(CompanionAdView view, String error) 
    {
        if(mListener == null) {
            return;
        } //if

        onAdFailed(); 
        mListener.onAdFailed(mCurrentUUID, error);
    } //onBannerFailed()


    @Override public void onBannerLoaded(CompanionAdView view) 
    {
        if(mListener == null) {
            return;
        } //if

        onAdLoaded();
        mListener.onAdLoaded(mCurrentUUID, view);
    } //onBannerLoaded()

    
    @Override public void requestAd(Activity activity, IAdInfo adInfo, IListener listener, String txnId)
    {
        // Any view from an earlier request is destroyed before the base request state is set.
        destroyAd();
        super.requestAd(activity, adInfo, listener, txnId);

        if(!isCompatibleWith(adInfo)) {
            onBannerFailed(null, "[tuneinadsdkv2] adInfo not an instance of CompanionAdInfo!");
            return;
        } //if

        CompanionAdInfo companionAdInfo = (CompanionAdInfo)adInfo;

        if(TextUtils.isEmpty(companionAdInfo.getDisplayUrl())) {
            onBannerFailed(null, "[tuneinadsdkv2] companionAdInfo has empty display url!");
            return;
        } //if

        // The view is built from the inherited mApplicationContext and subscribed before loadAd,
        // so load results reach this adapter.
        mCompanionAdView = new CompanionAdView(mApplicationContext);
        mCompanionAdView.setBannerAdListener(this);

        mCompanionAdView.setUrl(companionAdInfo.getDisplayUrl());
        mCompanionAdView.loadAd();

    } //requestAd()
    

} //CompanionAdNetworkAdapter

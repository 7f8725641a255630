/*
 * Provider task that, unless cancelled, sends a debug refresh event labelled with the string given
 * at construction through the provider's parameter provider, then calls the provider's refresh, so
 * each refresh run is reported just before it happens.
 */
package com.beltadex.tuneinadsdkv2;

import com.beltadex.tuneinadsdkv2.util.AdReporter;
import com.beltadex.tuneinadsdkv2.util.EventReport;

/**
 * Reports a refresh event and refreshes the ad.
 *
 */
/* package */ class RefreshAdRunnable extends AdProviderRunnable {
    String mEventLabel;
    
    public RefreshAdRunnable(AdProvider adProvider, String eventLabel) {
        super(adProvider);
        mEventLabel = eventLabel;
    }    
    
    @Override
    protected void onRun() {
        if (mAdProvider == null) return;

        AdReporter.reportEvent(mAdProvider.getAdParamProvider(), new EventReport("debug", "adsdk_ad_refresh", mEventLabel));

        mAdProvider.doRefresh();
    }
}

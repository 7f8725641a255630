/*
 * Wraps one loaded or failed ad for the listener and the controller; the typed getters test the
 * stored ad object or info and return null when the type doesn't match, and reportImpression()
 * sends at most one impression event when the info suppresses duplicates.
 */
package com.beltadex.tuneinadsdkv2;

import android.view.View;

import com.beltadex.tuneinadsdkv2.model.AdswizzAudioInfo;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.AdReporter;
import com.beltadex.tuneinadsdkv2.util.EventReport;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * One ad the provider loaded: its request's UUID, its info, and what its network loaded (a view,
 * an interstitial or an audio ad). The impression is reported once.
 */
public class AdContext {
    private final String mUUID;
    private final IAdInfo mAdInfo;
    private final Object mAd;
    private final AdParamProvider mAdParamProvider;
    private boolean mImpressionReported;

    AdContext(String uuid, IAdInfo adInfo, Object ad, AdParamProvider adParamProvider) {
        mUUID = uuid;
        mAdInfo = adInfo;
        mAd = ad;
        mAdParamProvider = adParamProvider;
    }

    public String getUUID() {
        return mUUID;
    }

    public IAdInfo getAdInfo() {
        return mAdInfo;
    }

    public String getAudioUrl() {
        return mAdInfo instanceof AdswizzAudioInfo ? ((AdswizzAudioInfo) mAdInfo).getAudioUrl() : null;
    }

    public MoPubInterstitial getInterstitialAd() {
        return mAd instanceof MoPubInterstitial ? (MoPubInterstitial) mAd : null;
    }

    View getAdView() {
        return mAd instanceof View ? (View) mAd : null;
    }

    public void reportImpression(String screenName) {
        // Infos that don't want impressions reported return here on every call.
        if (mImpressionReported || !mAdInfo.shouldReportImpression()) {
            return;
        }
        // The flag follows the info's rule: if duplicates are not suppressed it stays false and
        // each call reports again; if they are, only the first call reports.
        mImpressionReported = mAdInfo.shouldSuppressDuplicateImpressionReports();
        AdReporter.reportEvent(mAdParamProvider, new EventReport("ad", "impression", mAdInfo.toLabelString() + "," + screenName));
    }
}

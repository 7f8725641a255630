package com.beltadex.tuneinadsdkv2;

import com.beltadex.tuneinadsdkv2.model.AdRanker;

/**
 * Loads ads for the app and tells its listener what became of each.
 */
public interface AdProvider {
    interface IListener {
        void onAdClicked(AdContext adContext);

        void onAdDestroyed(AdContext adContext);

        void onAdDismissed(AdContext adContext);

        void onAdFailed(AdContext adContext);

        void onAdLoaded(AdContext adContext);

        void onAdProviderEnabled();
    }

    void requestAd(String screenName, String adUnitId, AdRanker.RankingFilter rankingFilter, boolean isAudio);

    void setListener(IListener listener);

    void setOneTimeMode(boolean oneTimeMode);
}

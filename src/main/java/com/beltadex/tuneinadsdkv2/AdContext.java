package com.beltadex.tuneinadsdkv2;

import com.beltadex.tuneinadsdkv2.model.IAdInfo;

/**
 * One ad the provider loaded: its info, the audio to play for an audio ad, and its impression
 * report.
 */
public interface AdContext {
    IAdInfo getAdInfo();

    String getAudioUrl();

    void reportImpression(String screenName);
}

/*
 * Wraps an IAdInfo with audio ad data. The media source, context and duration are copied from an
 * AdResponse once, at construction, while player id, audience segments and tags stay null until
 * their setters run.
 */
package com.beltadex.tuneinadsdkv2.model;

import com.adswizz.phantom.AdResponse;

public class AdswizzAudioInfo extends AdInfoWrapper {

    private String mAdswizzContext;
    private String mAudioUrl;
    private int mDurationSec;
    private String mLotameAudiences;
    private String mPlayerId;
    private String mTagsArray;

    /**
     * Reads adResponse.mediaFile.source directly. The wrapped IAdInfo is left unset here, so
     * forwarded getters return defaults until setAdInfo is called.
     */
    public AdswizzAudioInfo(String uuid, AdResponse adResponse) {
        mUUID = uuid;
        mAudioUrl = adResponse.mediaFile.source;
        mAdswizzContext = adResponse.context;
        mDurationSec = adResponse.duration;
    }

    public String getAdswizzContext() {
        return mAdswizzContext;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getLotameAudiences() {
        return mLotameAudiences;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /**
     * Answers with the clip duration from the response instead of forwarding to the wrapped ad.
     */
    @Override
    public int getRefreshRate() {
        return mDurationSec;
    }

    public String getTagsArray() {
        return mTagsArray;
    }

    public void setLotameAudiences(String audiences) {
        mLotameAudiences = audiences;
    }

    public void setPlayerId(String id) {
        mPlayerId = id;
    }

    public void setTagsArray(String tags) {
        mTagsArray = tags;
    }

    /**
     * Prints the wrapped ad's own refresh rate beside the duration, so both values show even
     * though getRefreshRate returns only the duration.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (mAdInfo != null) {
            sb.append("format=" + mAdInfo.getFormat() + ";");
            sb.append("network=" + mAdInfo.getAdProvider() + ";");
            sb.append("refreshRate=" + mAdInfo.getRefreshRate() + ";");
            sb.append("cpm=" + mAdInfo.getCpm() + ";");
        }
        sb.append("duration=" + mDurationSec + ";");
        sb.append("audioUrl=" + mAudioUrl + ";");
        sb.append("}");
        return sb.toString();
    }
}

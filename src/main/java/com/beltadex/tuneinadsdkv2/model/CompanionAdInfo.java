/*
 * Describes a display companion for an ad and builds the URL it is shown from. The companion type
 * given at construction decides how this happens when setAdInfo attaches the wrapped ad. Type 1
 * builds a fresh URL from the ad's host and zone plus the Adswizz values, type 2 extends a URL
 * already given through setDisplayUrl, and other types keep whatever URL was set. Because the URL
 * is computed inside setAdInfo, the Adswizz setters, and setDisplayUrl for type 2, need to run
 * before it. Duration and dependency are held locally rather than forwarded.
 */
package com.beltadex.tuneinadsdkv2.model;

import android.net.Uri;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.util.LogHelper;

public class CompanionAdInfo extends AdInfoWrapper {

    private String mAdswizzContext;
    private String mAdswizzLotameAudiences;
    private String mAdswizzPlayerId;
    private String mAdswizzTagsArray;
    private int mCompanionType;
    private String mDependsOn;
    private String mDisplayUrl;
    private int mDurationSec;

    public CompanionAdInfo(int companionType) {
        mCompanionType = companionType;
    }

    private String buildAdswizzInstreamDisplayUrl() {
        if (mAdInfo == null || TextUtils.isEmpty(mDisplayUrl)) {
            LogHelper.e("tuneinadsdkv2", "Instream display URL is empty");
            return null;
        }

        StringBuilder sb = new StringBuilder(mDisplayUrl);
        sb.append("&aw_0_1st.playerid=" + mAdswizzPlayerId);
        if (!TextUtils.isEmpty(mAdswizzLotameAudiences)) {
            sb.append("&aw_0_1st.lotamesegments=" + mAdswizzLotameAudiences);
        }
        sb.append("&" + mAdswizzTagsArray);

        return sb.toString();
    }

    private String buildAdswizzPrerollDisplayUrl() {
        if (mAdInfo == null || TextUtils.isEmpty(mAdInfo.getHost()) ||
                TextUtils.isEmpty(mAdInfo.getZoneId())) {
            LogHelper.e("tuneinadsdkv2", "buildAdswizzDisplayUrl(): mAdInfo is null or doesn't have a valid"
                    + " host or zoneId");
            return null;
        }

        if (TextUtils.isEmpty(mAdswizzContext)) {
            LogHelper.e("tuneinadsdkv2", "buildAdswizzDisplayUrl(): mAdswizzContext is empty");
            return null;
        }

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http")
                  .authority(mAdInfo.getHost())
                  .appendPath("www")
                  .appendPath("delivery")
                  .appendPath("afr.php")
                  .appendQueryParameter("zone_alias", mAdInfo.getZoneId())
                  .appendQueryParameter("context", mAdswizzContext)
                  .appendQueryParameter("tagsArray", mAdswizzTagsArray)
                  .appendQueryParameter("aw_0_1st.playerid", mAdswizzPlayerId);

        if (!TextUtils.isEmpty(mAdswizzLotameAudiences)) {
            uriBuilder.appendQueryParameter("aw_0_1st.lotamesegments", mAdswizzLotameAudiences);
        }

        // Cache buster
        uriBuilder.appendQueryParameter("cb", "" + System.currentTimeMillis());

        return uriBuilder.build().toString();
    }

    public int getCompanionType() {
        return mCompanionType;
    }

    @Override
    public String getDependsOn() {
        return mDependsOn;
    }

    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    @Override
    public int getRefreshRate() {
        return mDurationSec;
    }

    /**
     * Types 2 and 3 count as instream regardless of the wrapped ad's own answer.
     */
    @Override
    public boolean isInstream() {
        return mCompanionType == 3
                || mCompanionType == 2;
    }

    /**
     * Each call rebuilds mDisplayUrl from the current fields. For type 1 a failed build leaves it
     * null, and for type 2 a repeat call appends the parameters again onto the already extended
     * URL.
     */
    @Override
    public void setAdInfo(IAdInfo adInfo) {
        super.setAdInfo(adInfo);

        // Type 1 is a preroll companion, type 2 an instream companion
        if (mCompanionType == 1) {
            mDisplayUrl = buildAdswizzPrerollDisplayUrl();
        } else if (mCompanionType == 2) {
            mDisplayUrl = buildAdswizzInstreamDisplayUrl();
        }
    }

    public void setAdswizzContext(String context) {
        mAdswizzContext = context;
    }

    public void setAdswizzLotameAudiences(String audiences) {
        mAdswizzLotameAudiences = audiences;
    }

    public void setAdswizzPlayerId(String playerId) {
        mAdswizzPlayerId = playerId;
    }

    public void setAdswizzTagsArray(String tags) {
        mAdswizzTagsArray = tags;
    }

    public void setDependsOn(String id) {
        mDependsOn = id;
    }

    public void setDisplayUrl(String url) {
        mDisplayUrl = url;
    }

    public void setDurationSec(int duration) {
        mDurationSec = duration;
    }

    public void setUUID(String uuid) {
        mUUID = uuid;
    }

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
        sb.append("displayUrl=" + mDisplayUrl + ";");
        sb.append("}");
        return sb.toString();
    }
}

/*
 * Builds the comma-separated key:value keyword string that both MoPub adapters attach to their
 * requests, from an AdParamProvider. Each optional string parameter is added only when non-empty.
 * The four content flags, is_new_user and device are always added. Keys appear in a fixed order,
 * so a user agent "UA", no partner id and listing id "s1" start the result with
 * useragent:UA,ListingId:s1. The string is logged before it is returned.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class MoPubUtil {

    /**
     * adParamProvider must be non-null, since its getters are called without a check; both
     * adapters call this only inside a null test.
     */
    public static String buildTargetingKeywords(AdParamProvider adParamProvider) {

        List<String> keywordsList = new ArrayList<>();

        if (!TextUtils.isEmpty(adParamProvider.getUserAgent())) {
            keywordsList.add("useragent:" + adParamProvider.getUserAgent());
        }

        if (!TextUtils.isEmpty(adParamProvider.getPartnerId())) {
            keywordsList.add("partnerId:" + adParamProvider.getPartnerId());
        }

        // A non-empty station id override replaces the listing id here and the station id below,
        // so both keys can carry the same override value.
        String listingId = adParamProvider.getStationIdOverride();
        if (TextUtils.isEmpty(listingId)) {
            listingId = adParamProvider.getListingId();
        }
        if (!TextUtils.isEmpty(listingId)) {
            keywordsList.add("ListingId:" + listingId);
        }

        if (!TextUtils.isEmpty(adParamProvider.getGenreId())) {
            keywordsList.add("genre_id:" + adParamProvider.getGenreId());
        }

        if (!TextUtils.isEmpty(adParamProvider.getClassification())) {
            keywordsList.add("class:" + adParamProvider.getClassification());
        }

        String stationId = adParamProvider.getStationIdOverride();
        if (TextUtils.isEmpty(stationId)) {
            stationId = adParamProvider.getStationId();
        }
        if (!TextUtils.isEmpty(stationId)) {
            keywordsList.add("stationId:" + stationId);
        }

        String programId = adParamProvider.getProgramId();
        if (!TextUtils.isEmpty(programId)) {
            keywordsList.add("programId:" + programId);
        }

        String topicId = adParamProvider.getTopicId();
        if (!TextUtils.isEmpty(topicId)) {
            keywordsList.add("topicId:" + topicId);
        }

        String uploadId = adParamProvider.getUploadId();
        if (!TextUtils.isEmpty(uploadId)) {
            keywordsList.add("uploadId:" + uploadId);
        }

        // These flags are added whatever their value, using their string form.
        keywordsList.add("is_mature:" + adParamProvider.isMature());

        keywordsList.add("is_family:" + adParamProvider.isFamily());

        keywordsList.add("is_event:" + adParamProvider.isEvent());

        keywordsList.add("is_ondemand:" + adParamProvider.isOnDemand());

        if (!TextUtils.isEmpty(adParamProvider.getAbTests())) {
            // Each comma-separated test becomes its own key and value, so "a,b" gives
            // abtest_a:a,abtest_b:b. Entries are not trimmed, so a space after a comma stays in
            // both the key and the value.
            String[] tests = adParamProvider.getAbTests().split(",");
            for (String test : tests) {
                keywordsList.add("abtest_" + test + ":" + test);
            }
        }

        if (!TextUtils.isEmpty(adParamProvider.getLanguage())) {
            keywordsList.add("language:" + adParamProvider.getLanguage());
        }

        if (!TextUtils.isEmpty(adParamProvider.getVersion())) {
            keywordsList.add("version:" + adParamProvider.getVersion());
        }

        // The program id is emitted a second time under this key, so a program id of 42 yields
        // both programId:42 and show_id:42.
        String showId = adParamProvider.getProgramId();
        if (!TextUtils.isEmpty(showId)) {
            keywordsList.add("show_id:" + showId);
        }

        if (!TextUtils.isEmpty(adParamProvider.getPersona())) {
            keywordsList.add("persona:" + adParamProvider.getPersona());
        }

        keywordsList.add("is_new_user:" + adParamProvider.isNewUser());

        // Added with no emptiness check, so a null device appears as device:null.
        keywordsList.add("device:" + adParamProvider.getDevice());

        int campaignId = adParamProvider.getUnlockCampaignId();
        // Zero or negative ids are treated as no campaign and omitted.
        if (campaignId > 0) {
            keywordsList.add("campaignId:" + campaignId);
        }

        List<String> lotameAudiences = adParamProvider.getLotameAudiences();
        // A null or empty audience list adds nothing; each entry becomes lotame_<entry>:<entry>.
        if (lotameAudiences != null && lotameAudiences.size() > 0) {
            for (String lotameAudience : lotameAudiences) {
                keywordsList.add("lotame_" + lotameAudience + ":" + lotameAudience);
            }
        }

        // The list is never empty at this point because several keys are always added, so the
        // joined string is never empty.
        String keywords = TextUtils.join(",", keywordsList);
        LogHelper.d("tuneinadsdkv2", "MoPubUtil.buildTargetingKeywords(): " + keywords);
        return keywords;
    }
}

package com.beltadex.tuneinadsdkv2.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdParamProvider;

/**
 * Posts ad events to the app's report URL, with the listener's serial and the item playing.
 */
public class AdReporter {
    public static void reportEvent(AdParamProvider adParamProvider, EventReport report) {
        if (adParamProvider == null || TextUtils.isEmpty(adParamProvider.getReportBaseURL())) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("c", report.mCategory);
        params.putString("a", report.mAction);
        params.putString("l", report.mLabel);
        params.putString("guideId", adParamProvider.getListingId());
        NetworkUtil.postAsync(adParamProvider.getReportBaseURL(), null, params, adParamProvider.getUserAgent());
    }
}

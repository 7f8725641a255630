/*
 * Holds the targeting values an ad request needs; subclasses supply the abstract values and this
 * base derives the typed ids by checking the first letter of the primary, secondary or override
 * guide id, and reads locale, version and device from the platform.
 */
package com.beltadex.tuneinadsdkv2;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * The app's side of ad targeting: what is playing, who listens and where reports go. The ids of
 * the item come from its guide id, whose first letter names its kind.
 */
public abstract class AdParamProvider {
    protected Context mApplicationContext;

    public AdParamProvider(Context context) {
        mApplicationContext = context;
    }

    public abstract String getAbTests();

    public abstract String getClassification();

    public abstract String getGenreId();

    public abstract List<String> getLotameAudiences();

    public abstract String getPartnerId();

    public abstract String getPersona();

    public abstract String getPrimaryGuideId();

    public abstract String getPrimaryGuideIdOverride();

    public abstract String getReportBaseURL();

    public abstract String getSecondaryGuideId();

    public abstract int getUnlockCampaignId();

    public abstract String getUserAgent();

    public abstract boolean isEvent();

    public abstract boolean isFamily();

    public abstract boolean isMature();

    public abstract boolean isNewUser();

    public abstract boolean isOnDemand();

    public abstract boolean isUnlockEnabled();

    public abstract boolean isUnlocked();

    public abstract int nflUnlocks();

    /**
     * The listing is the primary guide id whatever its kind letter.
     */
    public String getListingId() {
        return getPrimaryGuideId();
    }

    public String getStationId() {
        return idOfKind(getPrimaryGuideId(), 's');
    }

    /** The station an override names, or null. */
    public String getStationIdOverride() {
        return idOfKind(getPrimaryGuideIdOverride(), 's');
    }

    public String getProgramId() {
        // The secondary guide id is preferred: secondary "s1" with primary "p9" yields "p9", while
        // secondary "p2" yields "p2".
        String id = idOfKind(getSecondaryGuideId(), 'p');
        return id != null ? id : idOfKind(getPrimaryGuideId(), 'p');
    }

    public String getTopicId() {
        return idOfKind(getPrimaryGuideId(), 't');
    }

    public String getUploadId() {
        return idOfKind(getPrimaryGuideId(), 'u');
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getVersion() {
        try {
            // Any lookup failure, such as the package not being found, yields null instead of an
            // exception.
            return mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getDevice() {
        return Build.MODEL;
    }

    /** The listener's location is not asked for: none. */
    public Location getLocation() {
        return null;
    }

    private static String idOfKind(String guideId, char kind) {
        // Returns the id unchanged only when it is non-empty and starts with the kind letter:
        // "s42" with 's' gives "s42", "t7" with 's' gives null, and null or empty gives null.
        return !TextUtils.isEmpty(guideId) && guideId.charAt(0) == kind ? guideId : null;
    }
}

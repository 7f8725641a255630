/*
 * Implements IAdInfo by forwarding each query to a held IAdInfo, so subclasses override only the
 * values they supply themselves and take the rest from whatever setAdInfo stored. Until a non-null
 * object is set, reads fall back to fixed defaults: null for object types, 0 for numbers and false
 * for flags. The one write, setRequestTimestamp, has no fallback and throws instead. The UUID is
 * kept by the wrapper and not forwarded, and subclasses assign mUUID themselves.
 */
package com.beltadex.tuneinadsdkv2.model;

public abstract class AdInfoWrapper implements IAdInfo {

    /**
     * Identifier owned by the wrapper rather than the wrapped object; nothing in this class sets
     * it, so it stays null until a subclass assigns it.
     */
    protected String mUUID;

    /** The wrapped IAdInfo object. **/
    protected IAdInfo mAdInfo;

    @Override
    public String getAdProvider() {
        // A missing wrapped object reads as no provider instead of failing, and every forwarding
        // getter below follows the same null check.
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getAdProvider();
    }

    @Override
    public String getAdUnitId() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getAdUnitId();
    }

    @Override
    public int getCampaignId() {
        if (mAdInfo == null) {
            return 0;
        }
        return mAdInfo.getCampaignId();
    }

    @Override
    public int getCpm() {
        if (mAdInfo == null) {
            return 0;
        }
        return mAdInfo.getCpm();
    }

    @Override
    public String getDependsOn() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getDependsOn();
    }

    @Override
    public String getFormat() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getFormat();
    }

    @Override
    public Format.Options getFormatOptions() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getFormatOptions();
    }

    @Override
    public String getHost() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getHost();
    }

    @Override
    public String getName() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getName();
    }

    @Override
    public int getRefreshRate() {
        if (mAdInfo == null) {
            return 0;
        }
        return mAdInfo.getRefreshRate();
    }

    @Override
    public long getRequestTimestamp() {
        if (mAdInfo == null) {
            return 0;
        }
        return mAdInfo.getRequestTimestamp();
    }

    @Override
    public String getSlot() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getSlot();
    }

    /**
     * Returns Integer rather than int, so an empty wrapper yields null instead of 0.
     */
    @Override
    public Integer getTimeout() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getTimeout();
    }

    /**
     * Reads the wrapper's own field, so it works even while nothing is wrapped.
     */
    public String getUUID() {
        return mUUID;
    }

    @Override
    public String getZoneId() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.getZoneId();
    }

    @Override
    public boolean hasCompanion() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.hasCompanion();
    }

    @Override
    public boolean isInstream() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.isInstream();
    }

    /**
     * Replaces the wrapped object; passing null puts every forwarding getter back on its defaults.
     * Subclasses may override this to derive their own state from the new object.
     */
    public void setAdInfo(IAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    /**
     * Without a wrapped object there is nowhere to keep the timestamp, so a call before setAdInfo
     * throws IllegalStateException instead of being dropped.
     */
    @Override
    public void setRequestTimestamp(long timestamp) {
        if (mAdInfo == null) {
            throw new IllegalStateException("setRequestTimestamp(): mAdInfo is not set.");
        }
        mAdInfo.setRequestTimestamp(timestamp);
    }

    @Override
    public boolean shouldApplyFalseImpressionFix() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.shouldApplyFalseImpressionFix();
    }

    @Override
    public boolean shouldReportError() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.shouldReportError();
    }

    @Override
    public boolean shouldReportImpression() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.shouldReportImpression();
    }

    @Override
    public boolean shouldReportRequest() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.shouldReportRequest();
    }

    @Override
    public boolean shouldSuppressDuplicateImpressionReports() {
        if (mAdInfo == null) {
            return false;
        }
        return mAdInfo.shouldSuppressDuplicateImpressionReports();
    }

    @Override
    public String toLabelString() {
        if (mAdInfo == null) {
            return null;
        }
        return mAdInfo.toLabelString();
    }
}

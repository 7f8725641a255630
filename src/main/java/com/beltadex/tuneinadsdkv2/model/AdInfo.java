/*
 * Holds one ad's settings as AdRanker reads them with Gson from the config's "ads" array, and
 * answers IAdInfo straight from those fields. Only the request timestamp changes afterwards; the
 * format options, the false-impression answer and the duplicate-suppression answer are fixed.
 */
package com.beltadex.tuneinadsdkv2.model;

/**
 * One ad of the ad configuration, as the config's JSON names it: its network, slot and format,
 * where it loads from, its price and timing, and which reports it sends.
 */
public class AdInfo implements IAdInfo {
    String network;
    String name;
    String slot;
    String format;
    String adUnitId;
    String host;
    String zoneId;
    String dependsOn;
    int cpm;
    int refreshRate;
    int campaignId;
    /**
     * Boxed so that it stays null when the config gives no timeout.
     */
    Integer timeout;
    boolean companion;
    boolean instream;
    boolean reportRequest;
    /**
     * Gson runs the no-argument constructor, so this stays true when the JSON omits
     * reportImpression.
     */
    boolean reportImpression = true;
    boolean reportError;
    /**
     * Transient, so Gson never reads it from the config; it is only set through
     * setRequestTimestamp.
     */
    private transient long mRequestTimestamp;

    @Override
    public String getAdProvider() {
        return network;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public int getCampaignId() {
        return campaignId;
    }

    @Override
    public int getCpm() {
        return cpm;
    }

    @Override
    public String getDependsOn() {
        return dependsOn;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public Format.Options getFormatOptions() {
        return null;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getRefreshRate() {
        return refreshRate;
    }

    @Override
    public long getRequestTimestamp() {
        return mRequestTimestamp;
    }

    @Override
    public String getSlot() {
        return slot;
    }

    @Override
    public Integer getTimeout() {
        return timeout;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    @Override
    public boolean hasCompanion() {
        return companion;
    }

    @Override
    public boolean isInstream() {
        return instream;
    }

    @Override
    public void setRequestTimestamp(long timestamp) {
        mRequestTimestamp = timestamp;
    }

    @Override
    public boolean shouldApplyFalseImpressionFix() {
        return false;
    }

    @Override
    public boolean shouldReportError() {
        return reportError;
    }

    @Override
    public boolean shouldReportImpression() {
        return reportImpression;
    }

    @Override
    public boolean shouldReportRequest() {
        return reportRequest;
    }

    @Override
    public boolean shouldSuppressDuplicateImpressionReports() {
        return true;
    }

    @Override
    public String toLabelString() {
        // The last field is the ad unit, or the zone when there is none: network "n", slot "s",
        // format "f", no adUnitId and zoneId "z" give "n,s,f,z".
        return network + "," + slot + "," + format + "," + (adUnitId != null ? adUnitId : zoneId);
    }
}

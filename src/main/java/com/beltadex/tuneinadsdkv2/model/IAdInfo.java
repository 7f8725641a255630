package com.beltadex.tuneinadsdkv2.model;

/**
 * What an ad slot's configuration says about one ad: where it comes from, its format and timing,
 * and which reports it sends.
 */
public interface IAdInfo {
    String getAdProvider();

    String getAdUnitId();

    int getCampaignId();

    int getCpm();

    String getDependsOn();

    String getFormat();

    Format.Options getFormatOptions();

    String getHost();

    String getName();

    int getRefreshRate();

    long getRequestTimestamp();

    String getSlot();

    Integer getTimeout();

    String getZoneId();

    boolean hasCompanion();

    boolean isInstream();

    void setRequestTimestamp(long timestamp);

    boolean shouldApplyFalseImpressionFix();

    boolean shouldReportError();

    boolean shouldReportImpression();

    boolean shouldReportRequest();

    boolean shouldSuppressDuplicateImpressionReports();

    String toLabelString();
}

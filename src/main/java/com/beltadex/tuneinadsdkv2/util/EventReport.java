package com.beltadex.tuneinadsdkv2.util;

/**
 * One ad event for the report URL: category, action and label.
 */
public class EventReport {
    final String mCategory;
    final String mAction;
    final String mLabel;

    public EventReport(String category, String action, String label) {
        mCategory = category;
        mAction = action;
        mLabel = label;
    }
}

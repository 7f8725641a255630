package com.mopub.mobileads;

/**
 * Stands in for the MoPub SDK's error codes: the stand-in banner and interstitial fail only for
 * want of an ad unit.
 */
public enum MoPubErrorCode {
    NO_FILL
}

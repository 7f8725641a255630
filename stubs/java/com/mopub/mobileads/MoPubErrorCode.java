// Stand-in for the MoPub SDK's error codes: the stand-in banner and interstitial fail only for want
// of an ad unit.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}

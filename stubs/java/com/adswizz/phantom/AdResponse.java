package com.adswizz.phantom;

/**
 * Stands in for the AdsWizz SDK's ad response: the audio file, the ad context and the duration.
 */
public class AdResponse {
    public MediaFile mediaFile;
    public String context;
    public int duration;

    public static class MediaFile {
        public String source;
    }
}

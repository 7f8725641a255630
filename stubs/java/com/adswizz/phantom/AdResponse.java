// Stand-in for the AdsWizz SDK's ad response: the audio file, the ad context and the duration.
package com.adswizz.phantom;

public class AdResponse {
    public MediaFile mediaFile;
    public String context;
    public int duration;

    public static class MediaFile {
        public String source;
    }
}

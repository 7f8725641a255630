// Stand-in for the AdsWizz SDK's ad request: the ad server, its zone, targeting and timeout (ms).
package com.adswizz.phantom;

public class AdRequestObjectInterface {
    public String server;
    public String zoneId;
    public String tagsArray;
    public String referrer;
    public int timeout = 5000;
}

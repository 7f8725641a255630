/*
 * Carries the tune request and its tune and service configs as one argument to AudioPlayer.play.
 * Those three are fixed at construction. The ad URL is the only mutable field.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;

public class PlayerTuneRequest {

    private final TuneRequest mTuneRequest;
    private final TuneConfig mTuneConfig;
    private final ServiceConfig mServiceConfig;
    /**
     * Null until setAdUrl is called, so getAdUrl can return null for requests without an ad.
     */
    private String mAdUrl;

    public PlayerTuneRequest(TuneRequest tuneRequest, TuneConfig tuneConfig, ServiceConfig serviceConfig) {
        mTuneRequest = tuneRequest;
        mTuneConfig = tuneConfig;
        mServiceConfig = serviceConfig;
    }

    /**
     * Url to play ad.
     */
    public String getAdUrl() {
        return mAdUrl;
    }

    public ServiceConfig getServiceConfig() {
        return mServiceConfig;
    }

    public TuneConfig getTuneConfig() {
        return mTuneConfig;
    }

    public TuneRequest getTuneRequest() {
        return mTuneRequest;
    }

    /**
     * Sets the ad url to play.
     */
    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }
}

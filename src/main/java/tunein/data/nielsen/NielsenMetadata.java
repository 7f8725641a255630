package tunein.data.nielsen;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.analytics.CrashReporter;
import tunein.audio.audioservice.model.AudioStatus;

/**
 * The Dynamic Data Tag.
 */
public class NielsenMetadata {
    private static final String LOG_TAG = NielsenMetadata.class.getSimpleName();

    /**
     * The dataSrc value indicates if there is a CMS (Content Management System) in use, in which case this value will be “cms”, or none, set as “ext”
     */
    private String dataSrc = "cms";

    /**
     * (required) Type of playback.    "audioAd" - common for any ad
     * "dynamicAd" - pandora ad
     * "radio" - any stream, incl. local radio station, could be On Demand
     * "radioAd" - audio ad
     * "radioProgram" - for shows
     * "radioStock" - station
     * "tv" - video
     */
    private String type = "radio";

    /**
     * Don't truncate text program names or station names or other proper nouns
     */
    private String stationNameAndBand;

    /**
     * (required) Station Type  2=terrestrial, 4=online
     */
    private String stationType;

    /**
     * (required) Provider of the content   "notapplicable" if not applicable.
     */
    private String provider;

    /**
     * On-demand content gets station type "4" and everything else "2", stored as a string.
     */
    public NielsenMetadata(AudioStatus audioStatus) {

        int stationTypeCode = 2;
        if (audioStatus.isOnDemand()) {
            stationTypeCode = 4;
        }

        stationType = Integer.toString(stationTypeCode);
        stationNameAndBand = audioStatus.getNielsenAssetId();
        provider = audioStatus.getNielsenProvider();

        // A null or empty provider becomes "notapplicable", so the provider key is always filled.
        if (TextUtils.isEmpty(provider)) {
            provider = "notapplicable";
        }
    }

    /**
     * Returns null if building throws. org.json drops a key whose value is null, so a null asset
     * id leaves out "assetid".
     */
    public JSONObject getJsonObject() {
        JSONObject jo = null;

        try {
            jo = new JSONObject()
                .put("dataSrc", dataSrc)
                .put("type", type)
                .put("assetid", stationNameAndBand)
                .put("stationType", stationType)
                .put("provider", provider);

        } catch (JSONException e) {
            CrashReporter.logException(LOG_TAG, e);
        }

        return jo;
    }
}

/*
 * Holds the fixed application fields of the static data tag and turns them into a JSON object. The
 * app name comes from the library's string resources. The id, version and sfcode are constants set
 * in the constructor.
 */
package tunein.data.nielsen;

import android.content.Context;

import com.beltadex.tuneinadsdkv2.R;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.analytics.CrashReporter;

/**
 * The Static Data Tag.
 */
public class NielsenAppInfo {
    private static final String LOG_TAG = NielsenAppInfo.class.getSimpleName();

    private String appName;
    private String appId;
    private String appVersion;
    private String sfcode;
    private String debug = "I";

    public NielsenAppInfo(Context context) {
        this.appName = context.getString(R.string.app_name);
        this.appId = "NIELSEN_APP_ID_PLACEHOLDER";
        this.appVersion = "18.3.1";
        this.sfcode = getSfcode();
    }

    private String getSfcode() {
        return "drm";
    }

    /**
     * Each put returns the same object, so the chain builds one object with four keys. The debug
     * field is not included. If a put throws JSONException, the error is logged and null is
     * returned, so callers must handle null.
     */
    public JSONObject getJsonObject() {
        JSONObject jo = null;

        try {
            jo = new JSONObject()
                .put("appName", appName)
                .put("appId", appId)
                .put("appVersion", appVersion)
                .put("sfcode", sfcode);

        } catch (JSONException e) {
            CrashReporter.logException(LOG_TAG, e);
        }

        return jo;
    }
}

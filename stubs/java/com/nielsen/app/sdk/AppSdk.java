// Stand-in for the Nielsen App SDK (audience measurement): it measures nothing and sends nothing;
// play, stop and the user's opt-out choice are written to the log under the tag "AppSdk".
// Its opt-out page is a local page whose two links lead to the SDK's opt-out and opt-in URLs.
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppSdk {
    private final boolean mValid;

    /** Valid when the app info names an app id. */
    public AppSdk(Context context, JSONObject appInfo, IAppNotifier notifier) {
        mValid = appInfo != null && appInfo.optString("appId").length() > 0;
    }

    public boolean isValid() {
        return mValid;
    }

    public void play(JSONObject channelInfo) {
        Log.i("AppSdk", "play " + channelInfo);
    }

    public void loadMetadata(JSONObject metadata) {
    }

    public void setPlayheadPosition(long seconds) {
    }

    public void stop() {
        Log.i("AppSdk", "stop");
    }

    public void close() {
    }

    public String userOptOutURLString() {
        return "data:text/html,<a href=\"nielsenappsdk://1\">Opt out</a> <a href=\"nielsenappsdk://0\">Opt in</a>";
    }

    /** The URL the opt-out page ended on: "nielsenappsdk://1" opts out, "nielsenappsdk://0" in. */
    public boolean userOptOut(String optOut) {
        Log.i("AppSdk", "nielsenappsdk://1".equals(optOut) ? "opted out" : "opted in");
        return true;
    }
}

// Stand-in for the Branch deep-linking SDK (io.branch.referral.Branch): no network; a session
// answers on the main looper with empty referring params.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private JSONObject latestParams = new JSONObject();
    private final JSONObject firstParams = new JSONObject();

    private Branch() {
    }

    public static synchronized Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** Starts a session; the listener hears on the main looper, with no referral and no error. */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        latestParams = new JSONObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitFinished(latestParams, null);
                }
            }
        });
        return true;
    }

    public JSONObject getLatestReferringParams() {
        return latestParams;
    }

    public JSONObject getFirstReferringParams() {
        return firstParams;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** Forgets the signed-in user's identity (nothing is kept here). */
    public void logout() {
    }
}

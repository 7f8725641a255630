package tunein.unlock;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

import tunein.audio.audiosession.AudioSessionController;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.network.NetworkRequestExecutor;

/**
 * Asks the service to unlock a campaign with the proof the ad provider gave (signature and
 * provider data). The reply is applied by UnlockController$2.
 */
public class UnlockController {
    private static final String LOG_TAG = LogHelper.getTag(UnlockController.class);
    private static int sCampaignId;

    /** Sends the request; the campaign under way is kept until its reply is applied. */
    public static synchronized void unlock(Context context, int campaignId, String signature, String providerData, Map<String, String> extras) {
        sCampaignId = campaignId;
        LogHelper.d(LOG_TAG, "unlock request for campaign %d", campaignId);
        NetworkRequestExecutor.getInstance(context).executeRequest(UnlockApi.createUnlockRequest(campaignId, signature, providerData, extras), new UnlockController$2(context));
    }

    static synchronized void clearRequestId() {
        sCampaignId = 0;
    }

    static void onUnlockFailed() {
        LogHelper.d(LOG_TAG, "unlock failed");
        Toast.makeText(TuneIn.get(), R.string.unlock_failed, Toast.LENGTH_LONG).show();
    }

    /** Plays the session's item again once the unlock screen has closed. */
    public static void resumePlayback() {
        new UnlockController$1("resume after unlock", AudioSessionController.getInstance());
    }
}

/*
 * Fills in BaseUnlockActivity: the campaign comes from UnlockSettings, the request goes to
 * UnlockController with an empty map, and events are reported through a TuneInAdParamProvider made
 * on this activity.
 */
package tunein.activities;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.activity.BaseUnlockActivity;

import java.util.HashMap;

import tunein.ads.TuneInAdParamProvider;
import tunein.unlock.UnlockController;
import tunein.unlock.UnlockSettings;

/**
 * The watch-an-ad unlock of the configured campaign; playback resumes once it closes.
 */
public class UnlockActivity extends BaseUnlockActivity {
    @Override
    protected int getCampaignId() {
        return UnlockSettings.getCampaignId();
    }

    @Override
    protected void sendUnlock(int campaignId, String signature, String providerData) {
        UnlockController.unlock(this, campaignId, signature, providerData, new HashMap<String, String>());
    }

    @Override
    protected AdParamProvider getAdParamProvider() {
        return new TuneInAdParamProvider(this);
    }

    @Override
    protected void onDestroy() {
        // Runs however the screen closes: after an unlock is sent, on Back, or with no credit.
        UnlockController.resumePlayback();
        super.onDestroy();
    }
}

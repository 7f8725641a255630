/*
 * Receives the unlock request's result. A network error clears the pending request id and reports
 * failure. A reply marked unsuccessful reports failure and returns before any settings change. A
 * successful reply stores the unlock detail, signals a configuration update, shows a toast, clears
 * the network cache, fires the unlock-activated event, clears the request id and opens the screen
 * for the detail's unlock action and guide id.
 */
package tunein.unlock;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.intents.IntentFactory;
import tunein.library.common.TuneIn;
import tunein.lifecycle.AppLifecycleEvents;
import tunein.lifecycle.UserLifecycleEvents;
import tunein.network.NetworkRequestExecutor;

final class UnlockController$2 implements INetworkProviderObserver<UnlockApi.UnlockResponse>
{
    final Context context;
    
    UnlockController$2(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onResponseError(final ErrorInfo errorInfo) {
        UnlockController.clearRequestId();
        UnlockController.onUnlockFailed();
    }
    
    @Override
    public void onResponseSuccess(final Response<UnlockApi.UnlockResponse> response) {
        final UnlockApi.UnlockResponse responseData = response.getResponseData();
        // This path returns before any setting or event changes, so a rejected unlock leaves the
        // stored unlock state as it was.
        if (!responseData.isSuccess()) {
            UnlockController.onUnlockFailed();
            return;
        }
        final UnlockApi$UnlockDetail unlockDetail = responseData.getUnlockDetail();
        UnlockSettings.updateUnlockInfo(unlockDetail);
        AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
        Toast.makeText(this.context, 2131362389, 1).show();
        NetworkRequestExecutor.getInstance(TuneIn.get()).clearCache();
        UserLifecycleEvents.INSTANCE.onUnlockActivated(this.context);
        // The request id is cleared only after all unlock state is stored and the events have
        // fired, just before the follow-up screen is launched.
        UnlockController.clearRequestId();
        this.context.startActivity(new IntentFactory().buildViewModelIntent(TuneIn.get(), unlockDetail.getUnlockAction(), new HashMap<String, String>(), "", "", unlockDetail.getUnlockActionGuideId()));
    }
}

package tunein.audio.audioservice.dataaccess;

import java.util.HashMap;

import org.json.JSONArray;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.log.LogHelper;

/**
 * Completes a guide info request with exactly one of onResult or onFailure on every path.
 */
class GuideQuery$1 implements INetworkProviderObserver<HashMap<String, JSONArray>> {
    final GuideQuery query;
    final GuideQuery.ResultCallback callback;

    GuideQuery$1(GuideQuery query, GuideQuery.ResultCallback callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void onResponseSuccess(Response<HashMap<String, JSONArray>> response) {
        JSONArray listing = response.getResponseData().get("listing");
        // The "listing" section is required; "nowplaying" may be absent and is then passed on as
        // null.
        if (listing == null) {
            LogHelper.d(GuideQuery._access$000(), "Missing listing response in guide info");
            callback.onFailure();
            return;
        }

        GuideQuery.GuideDetails result = GuideQuery._access$100(query, listing, response.getResponseData().get("nowplaying"));
        // A null from parsing is reported as failure, not as an empty result.
        if (result != null) {
            callback.onResult(result);
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void onResponseError(ErrorInfo error) {
        callback.onFailure();
    }
}

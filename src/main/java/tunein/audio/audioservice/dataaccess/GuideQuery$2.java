package tunein.audio.audioservice.dataaccess;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.log.LogHelper;

/**
 * Completes a guide options request with exactly one of onResult or onFailure on every path.
 */
class GuideQuery$2 implements INetworkProviderObserver<HashMap<String, JSONArray>> {
    final GuideQuery query;
    final GuideQuery.ResultCallback callback;

    GuideQuery$2(GuideQuery query, GuideQuery.ResultCallback callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void onResponseSuccess(Response<HashMap<String, JSONArray>> response) {
        JSONArray options = response.getResponseData().get("options");
        // Without an "options" section there is nothing to parse.
        if (options == null) {
            LogHelper.d(GuideQuery._access$000(), "Missing listing response in guide options");
            callback.onFailure();
            return;
        }

        ArrayList result = GuideQuery.parseOptions(options);
        // A null from parseOptions is reported as failure.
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

/*
 * Builds the account-unlock network request and turns its reply into an UnlockResponse.
 * createUnlockRequest sets the campaign id, an encoded provider-data parameter and any extra
 * parameters on the unlock base URL, then wraps the URL in a request with UnlockResponseParser.
 * That parser reads the JSON reply with Gson and converts it. parseUnlockInfo separately parses a
 * JSON string into an UnlockInfo.
 */
package tunein.unlock;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.Map;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.base.network.request.BaseRequest;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

import utility.StringUtils;

public class UnlockApi {
    private static final String LOG_TAG = LogHelper.getTag(UnlockApi.class);

    public static BaseRequest<UnlockResponse> createUnlockRequest(final int campaignId, String signature, final String providerData, final Map<String, String> extraParameters) {
        final Uri.Builder urlBuilder = Opml.getAccountUnlockBaseUrl();
        urlBuilder.appendQueryParameter("campaignId", Integer.toString(campaignId));
        // The signature is URL-encoded and joined to the provider data as
        // "<providerData>&signature=<encoded>", and the whole string is base64url-encoded into one
        // parameter.
        urlBuilder.appendQueryParameter("unlockProviderData", StringUtils.base64UrlEncode(providerData + "&" + "signature" + "=" + StringUtils.urlEncode(signature)));
        // extraParameters must not be null; its entries are appended after the fixed parameters,
        // in the map's iteration order.
        for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
            urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        LogHelper.d(LOG_TAG, "Unlock api call: %s", urlBuilder);

        String url = Opml.getCorrectUrlImpl(urlBuilder.toString(), false, false);
        final BasicRequest request = new BasicRequest(url, RequestTrackingCategory.UNLOCK, new UnlockResponseParser());
        return (BaseRequest<UnlockResponse>) request;
    }

    static class UnlockResponseParser extends NetworkResponseParserAdapter<UnlockResponse, UnlockApi$UnlockOpmlResponse> {
        public UnlockResponseParser() {
            super(new GsonResponseParser<UnlockApi$UnlockOpmlResponse>(UnlockApi$UnlockOpmlResponse.class));
        }

        @Override
        protected UnlockResponse convert(UnlockApi$UnlockOpmlResponse unlockOpmlResponse) {
            // Only a head status of 200 counts as success, and then only the first body element is
            // kept as the detail; any other status gives a failure with a null detail.
            if (unlockOpmlResponse.head.status == 200) {
                return new UnlockResponse(true, unlockOpmlResponse.body[0]);
            } else {
                return new UnlockResponse(false, null);
            }
        }
    }

    public static class UnlockResponse {
        private final boolean mSuccess;
        private final UnlockApi$UnlockDetail mUnlockDetail;

        public UnlockResponse(boolean success, UnlockApi$UnlockDetail unlockDetail) {
            mSuccess = success;
            mUnlockDetail = unlockDetail;
        }

        public UnlockApi$UnlockDetail getUnlockDetail() {
            return mUnlockDetail;
        }

        public boolean isSuccess() {
            return mSuccess;
        }
    }

    public static UnlockApi$UnlockInfo parseUnlockInfo(final String unlockDetail) {
        final Gson gson = new Gson();
        // Gson maps the JSON string's fields onto UnlockInfo.
        return gson.fromJson(unlockDetail, UnlockApi$UnlockInfo.class);
    }
}

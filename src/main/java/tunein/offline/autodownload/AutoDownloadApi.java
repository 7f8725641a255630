/*
 * Builds the auto-download request URL and parses its JSON reply into small holder objects. The
 * URL comes from a view-model URL for "AutoDownload", may carry a paging token and always carries
 * the include-recents setting. Gson fills AutoDownloadResponse, whose items pair a topic id with a
 * priority, alongside a time-to-live and a next token.
 */
package tunein.offline.autodownload;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.ViewModelUrlGenerator;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.settings.AutoDownloadSettings;

/**
 * Handles request and response parsing for the AutoDownload api.
 */
public class AutoDownloadApi {
    /**
     * Constructs an AutoDownload api request.
     */
    public static BaseRequest<AutoDownloadResponse> buildAutoDownloadRequest(@Nullable final String token) {
        Uri.Builder uriBuilder = new ViewModelUrlGenerator("AutoDownload", null, null, null)
                .constructUrlFromDestinationInfo().buildUpon();
        // A null or empty token adds no token parameter at all, so a first request carries only
        // includeRecents.
        if (!TextUtils.isEmpty(token)) {
            uriBuilder.appendQueryParameter("token", token);
        }

        final boolean includeRecents = AutoDownloadSettings.getAutoDownloadIncludeRecents();

        // Sent as the literal text "true" or "false" from the current setting.
        uriBuilder.appendQueryParameter("includeRecents", Boolean.toString(includeRecents));

        return new BasicRequest<>(uriBuilder.build().toString(), RequestTrackingCategory.AUTO_DOWNLOAD,
                new GsonResponseParser<>(AutoDownloadResponse.class));
    }

    /**
     * Plain java wrapper object for data retrieved from the AutoDownload api.
     */
    static class AutoDownloadResponse {
        @SerializedName("DownloadItems")
        List<AutoDownloadResponseItem> mDownloadItems;

        /**
         * The response observer passes this value to scheduleAutoDownload as the delay before the
         * next request.
         */
        @SerializedName("Ttl")
        long mTtl;

        /**
         * Saved by the response observer as the token sent with the next request.
         */
        @SerializedName("NextToken")
        String mNextToken;
    }

    static class AutoDownloadResponseItem {
        @SerializedName("TopicGuideId")
        String mTopicId;

        @SerializedName("Priority")
        int mPriority;
    }
}

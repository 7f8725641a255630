/*
 * Builds the request for the Download endpoint and maps its JSON reply onto plain Gson classes.
 * OfflineProgram and OfflineTopic turn a DownloadResponse into the records that the offline store
 * saves.
 */
package tunein.offline;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.ViewModelUrlGenerator;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

/**
 * The Download api: for a topic's guide id, its program and that topic; for a program's, the
 * program and all its topics ("DownloadAll").
 */
public class DownloadApi {

    /**
     * The guide id is the request's only attribute, and the item token goes to the URL generator.
     * Gson parses the reply into a DownloadResponse.
     */
    public static BaseRequest<DownloadResponse> buildDownloadRequest(String guideId, String itemToken) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("guideId", guideId);
        String url = new ViewModelUrlGenerator("Download", null, itemToken, attributes).constructUrlFromDestinationInfo().toString();
        return new BasicRequest<>(url, RequestTrackingCategory.NONE, new GsonResponseParser<>(DownloadResponse.class));
    }

    /**
     * A null response reads as false, so callers need no null check of their own.
     */
    public static boolean isDownloadAllResponse(DownloadResponse response) {
        return response != null && response.mDownloadAll;
    }

    /**
     * The fields are package-private so OfflineProgram and OfflineTopic can read them directly.
     * Keys missing from the JSON leave Gson's defaults: false for the flag and null for the rest.
     */
    public static class DownloadResponse {
        @SerializedName("DownloadAll")
        boolean mDownloadAll;

        @SerializedName("Program")
        DownloadProgram mProgram;

        @SerializedName("Topics")
        List<DownloadTopic> mTopics;
    }

    static class DownloadProgram {
        @SerializedName("GuideId")
        String mGuideId;
        @SerializedName("Title")
        String mTitle;
        @SerializedName("Subtitle")
        String mSubtitle;
        @SerializedName("LogoUrl")
        String mLogoUrl;
    }

    static class DownloadTopic {
        @SerializedName("GuideId")
        String mGuideId;
        @SerializedName("Title")
        String mTitle;
        @SerializedName("Subtitle")
        String mSubtitle;
        @SerializedName("DownloadUrl")
        String mDownloadUrl;
        /**
         * Kept with the stored topic so that getNextGuideIdForTopicId can name the topic to play
         * after it.
         */
        @SerializedName("NextGuideId")
        String mNextGuideId;
    }
}

package tunein.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic (an episode of a program) downloaded, or being downloaded, to the device: where from,
 * where to, its download manager id and whether the file is complete.
 */
public class OfflineTopic {
    private final String mTopicId;
    private final String mProgramId;
    private final String mTitle;
    private final String mSubtitle;
    private final String mDownloadUrl;
    private final String mNextGuideId;
    private long mDownloadId;
    private String mDestination;
    private boolean mComplete;

    OfflineTopic(String topicId, String programId, String title, String subtitle, String downloadUrl, String nextGuideId) {
        mTopicId = topicId;
        mProgramId = programId;
        mTitle = title;
        mSubtitle = subtitle;
        mDownloadUrl = downloadUrl;
        mNextGuideId = nextGuideId;
    }

    /**
     * The response's topics that have a download URL; with skipStored, those not already on the
     * device are the only ones kept.
     */
    public static List<OfflineTopic> topicsFromDownloadResponse(DownloadApi.DownloadResponse response, boolean skipStored) {
        List<OfflineTopic> topics = new ArrayList<>();
        if (response == null || response.mTopics == null || response.mProgram == null) {
            return topics;
        }
        for (DownloadApi.DownloadTopic topic : response.mTopics) {
            if (topic.mGuideId == null || topic.mDownloadUrl == null
                    || (skipStored && OfflineDownloadManager.getInstance().getTopic(topic.mGuideId) != null)) {
                continue;
            }
            topics.add(new OfflineTopic(topic.mGuideId, response.mProgram.mGuideId, topic.mTitle, topic.mSubtitle,
                    topic.mDownloadUrl, topic.mNextGuideId));
        }
        return topics;
    }

    /**
     * The response's first topic (see topicsFromDownloadResponse); null when there is none.
     */
    public static OfflineTopic topicFromDownloadResponse(DownloadApi.DownloadResponse response, boolean skipStored) {
        List<OfflineTopic> topics = topicsFromDownloadResponse(response, skipStored);
        return topics.isEmpty() ? null : topics.get(0);
    }

    /**
     * The topic to play after a downloaded one; null when it is not stored or has none.
     */
    public static String getNextGuideIdForTopicId(Context context, String topicId) {
        OfflineTopic topic = OfflineMetadataStore.getInstance().getTopic(context, topicId);
        return topic == null ? null : topic.mNextGuideId;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getNextGuideId() {
        return mNextGuideId;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public String getDestination() {
        return mDestination;
    }

    public boolean isComplete() {
        return mComplete;
    }

    void setDownload(long downloadId, String destination) {
        mDownloadId = downloadId;
        mDestination = destination;
    }

    void setComplete(boolean complete) {
        mComplete = complete;
    }
}

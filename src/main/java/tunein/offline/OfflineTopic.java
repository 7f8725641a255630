package tunein.offline;

import android.content.Context;

/**
 * A downloaded topic. Downloads are not part of this build, so no topic is stored and none has a
 * next topic.
 */
public class OfflineTopic {
    public static String getNextGuideIdForTopicId(Context context, String topicId) {
        return null;
    }
}

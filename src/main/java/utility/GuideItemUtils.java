package utility;

import android.text.TextUtils;

import tunein.audio.audioservice.model.AudioMetadata;

/**
 * Reads the kind of a guide item from the first letter of its id: s station, p program, t topic (an episode
 * of a program), u upload.
 */
public class GuideItemUtils {
    public static boolean isStation(String guideId) {
        return hasPrefix(guideId, 's');
    }

    public static boolean isProgram(String guideId) {
        return hasPrefix(guideId, 'p');
    }

    public static boolean isTopic(String guideId) {
        return hasPrefix(guideId, 't');
    }

    public static boolean isUpload(String guideId) {
        return hasPrefix(guideId, 'u');
    }

    /**
     * The id that was tuned: the secondary id when it is a topic or an upload, else the primary.
     */
    public static String getTuneId(String primaryGuideId, String secondaryGuideId) {
        if (isTopic(secondaryGuideId) || isUpload(secondaryGuideId)) {
            return secondaryGuideId;
        }
        return primaryGuideId;
    }

    public static String getTuneId(AudioMetadata metadata) {
        return metadata == null ? null : getTuneId(metadata.getPrimaryGuideId(), metadata.getSecondaryGuideId());
    }

    /**
     * What a follow applies to: the station or program, which is the primary item.
     */
    public static String getFollowId(AudioMetadata metadata) {
        return metadata == null ? null : metadata.getPrimaryGuideId();
    }

    private static boolean hasPrefix(String guideId, char prefix) {
        return !TextUtils.isEmpty(guideId) && guideId.charAt(0) == prefix;
    }
}

package tunein.recordings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the recordings' tags in a preferences file of their own: the alias under the recording's
 * id, the recording's name under the id with a "#name" suffix.
 */
public class RecordingTagHelper {
    private static final String NAME_SUFFIX = "#name";

    private static SharedPreferences tags(Context context) {
        return context.getSharedPreferences("recording_tags", Context.MODE_PRIVATE);
    }

    /** The recording's tag, or null when it has none. */
    public static RecordingTag getTag(Context context, String recordingId) {
        String alias = tags(context).getString(recordingId, null);
        return alias == null ? null : new RecordingTag(recordingId, alias, tags(context).getString(recordingId + NAME_SUFFIX, null));
    }

    /** The tags given so far, each once. */
    public static List<String> getAllTags(Context context) {
        Set<String> tags = new TreeSet<>();
        for (Map.Entry<String, ?> entry : tags(context).getAll().entrySet()) {
            if (!entry.getKey().endsWith(NAME_SUFFIX)) {
                tags.add((String) entry.getValue());
            }
        }
        return new ArrayList<>(tags);
    }

    public static void insertOrUpdate(Context context, RecordingTag tag) {
        tags(context).edit().putString(tag.getRecordingId(), tag.getAlias())
                .putString(tag.getRecordingId() + NAME_SUFFIX, tag.getName()).apply();
    }

    public static void updateTag(Context context, String recordingId, String alias) {
        tags(context).edit().putString(recordingId, alias).apply();
    }

    public static void delete(Context context, String recordingId) {
        tags(context).edit().remove(recordingId).remove(recordingId + NAME_SUFFIX).apply();
    }

    public static void deleteAll(Context context) {
        tags(context).edit().clear().apply();
    }
}

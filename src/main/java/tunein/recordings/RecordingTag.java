package tunein.recordings;

/**
 * The name a person gave a recording (its alias), kept with the recording's id and its own name.
 */
public class RecordingTag {
    private final String mRecordingId;
    private String mAlias;
    private final String mName;

    public RecordingTag(String recordingId, String alias, String name) {
        mRecordingId = recordingId;
        mAlias = alias;
        mName = name;
    }

    public String getRecordingId() {
        return mRecordingId;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public String getName() {
        return mName;
    }
}

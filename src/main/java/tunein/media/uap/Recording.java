/*
 * Immutable description of one stored recording: its id, file path, first metadata, duration, size
 * and creation time, set once in a constructor and read through final getters.
 */
package tunein.media.uap;

import java.util.Date;

public class Recording {
    private final Date mCreationTime;
    private final int mDuration;
    private final Metadata mFirstMetadata;
    private final String mFullPath;
    private final String mRecordingId;
    private final int mSize;

    /**
     * Treats creationTime as milliseconds since the epoch, as java.util.Date does, and delegates
     * to the Date constructor; for example, 0 gives the epoch instant itself.
     */
    public Recording(String recordingId, String fullPath, Metadata metadata, int duration, int size, long creationTime) {
        this(recordingId, fullPath, metadata, duration, size, new Date(creationTime));
    }

    /**
     * Stores the arguments exactly as given; no value is checked or copied.
     */
    public Recording(String recordingId, String fullPath, Metadata metadata, int duration, int size, Date creationTime) {
        this.mRecordingId = recordingId;
        this.mFullPath = fullPath;
        this.mFirstMetadata = metadata;
        this.mDuration = duration;
        this.mSize = size;
        this.mCreationTime = creationTime;
    }

    public final Date getCreationTime() {
        return this.mCreationTime;
    }

    public final int getDuration() {
        return this.mDuration;
    }

    public final Metadata getFirstMetadata() {
        return this.mFirstMetadata;
    }

    public final String getFullPath() {
        return this.mFullPath;
    }

    public final String getRecordingId() {
        return this.mRecordingId;
    }

    public final int getSize() {
        return this.mSize;
    }
}

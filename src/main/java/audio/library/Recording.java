package audio.library;

/**
 * A recording of the library: its id, the station and title it was made from, when it began, its
 * length in milliseconds, its size in bytes and whether it lies on external storage.
 */
public class Recording {
    private final String mId;
    private final String mTitle;
    private final String mGuideId;
    private final long mCreationTime;
    private final int mDuration;
    private final long mSize;
    private final boolean mStoredOnSdCard;

    Recording(tunein.media.uap.Recording recording, boolean storedOnSdCard) {
        mId = recording.getRecordingId();
        mTitle = recording.getFirstMetadata() != null ? recording.getFirstMetadata().getPrimaryTitle() : null;
        mGuideId = recording.getFirstMetadata() != null ? recording.getFirstMetadata().getPrimaryGuideId() : null;
        mCreationTime = recording.getCreationTime().getTime();
        mDuration = recording.getDuration();
        mSize = recording.getSize();
        mStoredOnSdCard = storedOnSdCard;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public long getCreationTime() {
        return mCreationTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getSize() {
        return mSize;
    }

    public boolean isStoredOnSdCard() {
        return mStoredOnSdCard;
    }
}

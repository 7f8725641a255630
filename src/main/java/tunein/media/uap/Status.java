/*
 * Immutable snapshot of player state: playback and connection states, buffer fractions, stream
 * timestamps, recording and control flags, bitrate and codec. Callers may pass the two states as
 * ints, and the first constructor turns them into enum values by ordinal before delegating to the
 * second, which stores every field. equals compares snapshots field by field, and toString prints
 * a short subset for logging.
 */
package tunein.media.uap;

public class Status {
    /**
     * Stored as given; toString treats both buffer values as fractions where 1.0 means 100%.
     */
    private final float mAvailableBufferPercentage;
    private final int mBitrate;
    private final boolean mCanControlPlayback;
    private final boolean mCanRecord;
    private final String mCodec;
    private final ConnectionState mConnectionState;
    private final float mCurrentRecordingTimestamp;
    private final int mCurrentTimestamp;
    private final int mEndTimestamp;
    private final boolean mIsPlayingPreRoll;
    private final float mMemoryBufferPercentage;
    private final float mPlaybackPosition;
    private final PlaybackState mPlaybackState;
    private final boolean mRecording;
    private final long mRemainingTimestamp;
    private final int mStartTimestamp;

    /**
     * Order matters here: the int constructor picks a constant by its ordinal, so 2 means
     * ConnectionStateBuffering. Inserting or reordering constants changes what every int maps to.
     */
    public enum ConnectionState {
        ConnectionStateNotConnected,
        ConnectionStateConnecting,
        ConnectionStateBuffering,
        ConnectionStateConsuming
    }

    /**
     * Looked up by ordinal like ConnectionState, so 4 gives PlaybackStateActive, and the constant
     * order must stay fixed.
     */
    public enum PlaybackState {
        PlaybackStateNotInitialized,
        PlaybackStateStopped,
        PlaybackStateWaitingForConnection,
        PlaybackStateBuffering,
        PlaybackStateActive,
        PlaybackStatePaused,
        PlaybackStateSeeking
    }

    /**
     * An int outside 0 to 6 for playbackState, or outside 0 to 3 for connectionState, throws
     * ArrayIndexOutOfBoundsException from values(). The boolean isPlayingPreRoll is boxed to fit
     * the other constructor's Boolean parameter.
     */
    public Status(int playbackState, int connectionState, float memoryBufferPercentage, float availableBufferPercentage, int startTimestamp, int endTimestamp, int currentTimestamp, long remainingTimestamp, float playbackPosition, boolean recording, float currentRecordingTimestamp, boolean canRecord, int bitrate, String codec, boolean canControlPlayback, boolean isPlayingPreRoll) {
        this(PlaybackState.values()[playbackState], ConnectionState.values()[connectionState], memoryBufferPercentage, availableBufferPercentage, startTimestamp, endTimestamp, currentTimestamp, remainingTimestamp, playbackPosition, recording, currentRecordingTimestamp, canRecord, bitrate, codec, canControlPlayback, isPlayingPreRoll);
    }

    public Status(PlaybackState playbackState, ConnectionState connectionState, float memoryBufferPercentage, float availableBufferPercentage, int startTimestamp, int endTimestamp, int currentTimestamp, long remainingTimestamp, float playbackPosition, boolean recording, float currentRecordingTimestamp, boolean canRecord, int bitrate, String codec, boolean canControlPlayback, Boolean isPlayingPreRoll) {
        this.mPlaybackState = playbackState;
        this.mConnectionState = connectionState;
        this.mMemoryBufferPercentage = memoryBufferPercentage;
        this.mAvailableBufferPercentage = availableBufferPercentage;
        this.mStartTimestamp = startTimestamp;
        this.mEndTimestamp = endTimestamp;
        this.mCurrentTimestamp = currentTimestamp;
        this.mRemainingTimestamp = remainingTimestamp;
        this.mPlaybackPosition = playbackPosition;
        this.mRecording = recording;
        this.mCurrentRecordingTimestamp = currentRecordingTimestamp;
        this.mCanRecord = canRecord;
        this.mBitrate = bitrate;
        this.mCodec = codec;
        this.mCanControlPlayback = canControlPlayback;
        // Unboxing means a null isPlayingPreRoll throws NullPointerException here.
        this.mIsPlayingPreRoll = isPlayingPreRoll.booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        // Any argument that is not a Status, including null, fails the instanceof test and returns
        // false.
        if (obj instanceof Status) {
            Status tuneStatus = (Status) obj;
            // Floats are compared with ==, so a NaN field never matches. mIsPlayingPreRoll is left
            // out, so two snapshots that differ only in that flag are equal. The codec comparison
            // calls equals on this side's codec, which therefore must not be null.
            if (this.mPlaybackState.equals(tuneStatus.getPlaybackState()) && this.mConnectionState.equals(tuneStatus.getConnectionState()) && this.mMemoryBufferPercentage == tuneStatus.getMemoryBufferPercentage() && this.mAvailableBufferPercentage == tuneStatus.getAvailableBufferPercentage() && this.mStartTimestamp == tuneStatus.getStartTimestamp() && this.mEndTimestamp == tuneStatus.getEndTimestamp() && this.mCurrentTimestamp == tuneStatus.getCurrentTimestamp() && this.mRemainingTimestamp == tuneStatus.getRemainingTimestamp() && this.mPlaybackPosition == tuneStatus.getPlaybackPosition() && this.mRecording == tuneStatus.isRecording() && this.mCurrentRecordingTimestamp == tuneStatus.getCurrentRecordingTimestamp() && this.mCanRecord == tuneStatus.isCanRecord() && this.mBitrate == tuneStatus.getBitrate() && this.mCodec.equals(tuneStatus.getCodec()) && this.mCanControlPlayback == tuneStatus.getCanControlPlayback()) {
                return true;
            }
        }
        return false;
    }

    public final float getAvailableBufferPercentage() {
        return this.mAvailableBufferPercentage;
    }

    public final int getBitrate() {
        return this.mBitrate;
    }

    /**
     * Not final, unlike most getters here, so a subclass may override it, and equals reads the
     * other object's flag through this getter.
     */
    public boolean getCanControlPlayback() {
        return this.mCanControlPlayback;
    }

    public final String getCodec() {
        return this.mCodec;
    }

    public final ConnectionState getConnectionState() {
        return this.mConnectionState;
    }

    public final float getCurrentRecordingTimestamp() {
        return this.mCurrentRecordingTimestamp;
    }

    public final int getCurrentTimestamp() {
        return this.mCurrentTimestamp;
    }

    public final int getEndTimestamp() {
        return this.mEndTimestamp;
    }

    public final float getMemoryBufferPercentage() {
        return this.mMemoryBufferPercentage;
    }

    public final float getPlaybackPosition() {
        return this.mPlaybackPosition;
    }

    public final PlaybackState getPlaybackState() {
        return this.mPlaybackState;
    }

    public final long getRemainingTimestamp() {
        return this.mRemainingTimestamp;
    }

    public final int getStartTimestamp() {
        return this.mStartTimestamp;
    }

    public final boolean isCanRecord() {
        return this.mCanRecord;
    }

    public boolean isPlayingPreRoll() {
        return this.mIsPlayingPreRoll;
    }

    public final boolean isRecording() {
        return this.mRecording;
    }

    /**
     * Buffer fractions are scaled by 100 and rounded to whole percent, so 0.456 prints as 46%;
     * playback position keeps four decimals. Connection state, the current and remaining
     * timestamps, recording, bitrate and codec are not printed.
     */
    public final String toString() {
        return String.format("canControl: %s, playback state: %s, mem buffer: %.0f%%, available buffer: %.0f%%, start timestamp: %d, end timestamp: %d, playback position: %.4f", Boolean.toString(this.mCanControlPlayback), this.mPlaybackState.toString(), Double.valueOf(this.mMemoryBufferPercentage * 100.0), Double.valueOf(this.mAvailableBufferPercentage * 100.0), Integer.valueOf(this.mStartTimestamp), Integer.valueOf(this.mEndTimestamp), Double.valueOf((double) this.mPlaybackPosition));
    }
}

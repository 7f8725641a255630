/*
 * Carries a snapshot of playback timing as nine longs and two ints, copied across processes by the
 * parcel methods, which must keep one field order. isNotablyDifferent compares two snapshots. It
 * reports a change when the stream position, buffer duration, buffer start or stream duration
 * moved by at least NOTABLE_DIFFERENCE_MS, or when the seek target, memory buffer percent or
 * bitrate changed at all. Every field has a setter, but only some have getters.
 */
package tunein.audio.audioservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where playback is within the stream and the buffer, in milliseconds.
 */
public class AudioPosition implements Parcelable {
    /**
     * Android finds this field by name when rebuilding instances from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<AudioPosition> CREATOR = new AudioPositionCreator();

    /**
     * Positions closer than this count as the same for isNotablyDifferent.
     */
    private static final long NOTABLE_DIFFERENCE_MS = 1000;

    private long mCurrentStreamPosition;
    private long mCurrentBufferPosition;
    private long mCurrentBufferDuration;
    private long mBufferStartPosition;
    private long mBufferMinPosition;
    private long mBufferMaxPosition;
    private long mRemainingDuration;
    private long mStreamDuration;
    /**
     * Starts at -1 while every other field starts at 0; the Parcel constructor overwrites it with
     * the sender's value. Even a one-millisecond change counts in isNotablyDifferent.
     */
    private long mSeekingTo = -1;
    private int mMemoryBufferPercent;
    private int mBitrate;

    public AudioPosition() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    AudioPosition(Parcel in, Object unused) {
        // The order must match writeToParcel: eight positions and durations, then the seek target,
        // then the two ints. A mismatch shifts every later value.
        mCurrentStreamPosition = in.readLong();
        mCurrentBufferPosition = in.readLong();
        mCurrentBufferDuration = in.readLong();
        mBufferStartPosition = in.readLong();
        mBufferMinPosition = in.readLong();
        mBufferMaxPosition = in.readLong();
        mRemainingDuration = in.readLong();
        mStreamDuration = in.readLong();
        mSeekingTo = in.readLong();
        mMemoryBufferPercent = in.readInt();
        mBitrate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mCurrentStreamPosition);
        dest.writeLong(mCurrentBufferPosition);
        dest.writeLong(mCurrentBufferDuration);
        dest.writeLong(mBufferStartPosition);
        dest.writeLong(mBufferMinPosition);
        dest.writeLong(mBufferMaxPosition);
        dest.writeLong(mRemainingDuration);
        dest.writeLong(mStreamDuration);
        dest.writeLong(mSeekingTo);
        dest.writeInt(mMemoryBufferPercent);
        dest.writeInt(mBitrate);
    }

    /**
     * True when a position moved by a second or more, or the seek target, buffer fill, bitrate or
     * duration changed: the changes worth telling the screens about.
     */
    public boolean isNotablyDifferent(AudioPosition other) {
        // other must not be null. Math.abs makes a move backward count the same as a move forward.
        // With this stream position at 5000 and the other at 5999, the gap is 999 and not notable;
        // at 6000 the gap is 1000 and it is. The buffer position, buffer min and max and remaining
        // duration are not compared, so changes only in those return false.
        return Math.abs(mCurrentStreamPosition - other.mCurrentStreamPosition) >= NOTABLE_DIFFERENCE_MS
                || Math.abs(mCurrentBufferDuration - other.mCurrentBufferDuration) >= NOTABLE_DIFFERENCE_MS
                || Math.abs(mBufferStartPosition - other.mBufferStartPosition) >= NOTABLE_DIFFERENCE_MS
                || Math.abs(mStreamDuration - other.mStreamDuration) >= NOTABLE_DIFFERENCE_MS
                || mSeekingTo != other.mSeekingTo
                || mMemoryBufferPercent != other.mMemoryBufferPercent
                || mBitrate != other.mBitrate;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public long getCurrentBufferDuration() {
        return mCurrentBufferDuration;
    }

    public long getCurrentBufferPosition() {
        return mCurrentBufferPosition;
    }

    public long getCurrentStreamPosition() {
        return mCurrentStreamPosition;
    }

    public long getSeekingTo() {
        return mSeekingTo;
    }

    public long getStreamDuration() {
        return mStreamDuration;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public void setBufferMaxPosition(long bufferMaxPosition) {
        mBufferMaxPosition = bufferMaxPosition;
    }

    public void setBufferMinPosition(long bufferMinPosition) {
        mBufferMinPosition = bufferMinPosition;
    }

    public void setBufferStartPosition(long bufferStartPosition) {
        mBufferStartPosition = bufferStartPosition;
    }

    public void setCurrentBufferDuration(long currentBufferDuration) {
        mCurrentBufferDuration = currentBufferDuration;
    }

    public void setCurrentBufferPostition(long currentBufferPosition) {
        mCurrentBufferPosition = currentBufferPosition;
    }

    public void setCurrentStreamPosition(long currentStreamPosition) {
        mCurrentStreamPosition = currentStreamPosition;
    }

    public void setMemoryBufferPercent(int memoryBufferPercent) {
        mMemoryBufferPercent = memoryBufferPercent;
    }

    public void setRemainingDuration(long remainingDuration) {
        mRemainingDuration = remainingDuration;
    }

    public void setSeekingTo(long seekingTo) {
        mSeekingTo = seekingTo;
    }

    public void setStreamDuration(long streamDuration) {
        mStreamDuration = streamDuration;
    }

    @Override
    public String toString() {
        // Prints three of the eleven fields only.
        return "AudioPosition{" +
                "mCurrentStreamPosition=" + mCurrentStreamPosition +
                ", mCurrentBufferDuration=" + mCurrentBufferDuration +
                ", mSeekingTo=" + mSeekingTo +
                '}';
    }
}

// Stand-in for Play services' cast media status: the receiver player's state, position and media.
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    private final int mPlayerState;
    private final int mIdleReason;
    private final long mStreamPosition;
    private final MediaInfo mMediaInfo;

    public MediaStatus(int playerState, int idleReason, long streamPosition, MediaInfo mediaInfo) {
        mPlayerState = playerState;
        mIdleReason = idleReason;
        mStreamPosition = streamPosition;
        mMediaInfo = mediaInfo;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public long getStreamPosition() {
        return mStreamPosition;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }
}

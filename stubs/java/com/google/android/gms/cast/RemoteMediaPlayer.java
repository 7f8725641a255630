// Stand-in for Play services' remote media player: the sender's media channel to the receiver
// (a CastReceiver). Requests go to the receiver; its status messages update the media status.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";
    private MediaStatus mStatus;
    private OnStatusUpdatedListener mStatusListener;
    private OnMetadataUpdatedListener mMetadataListener;

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        mStatusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        mMetadataListener = listener;
    }

    public MediaStatus getMediaStatus() {
        return mStatus;
    }

    public MediaInfo getMediaInfo() {
        return mStatus == null ? null : mStatus.getMediaInfo();
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay, long playPosition, JSONObject customData) {
        CastReceiver.of(client).load(mediaInfo, autoplay, playPosition, customData);
        return done();
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        CastReceiver.of(client).setPlayerState(MediaStatus.PLAYER_STATE_PLAYING);
        return done();
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        CastReceiver.of(client).setPlayerState(MediaStatus.PLAYER_STATE_PAUSED);
        return done();
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        CastReceiver.of(client).setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
        return done();
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
        CastReceiver.of(client).seek(position);
        return done();
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        CastReceiver.of(client).report();
        return done();
    }

    /** A status message of the receiver: the media status is read again and the listeners told. */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        // The message text and namespace are ignored here, and the status is read straight from
        // the receiver; Play services parses the status from the message.
        MediaInfo before = getMediaInfo();
        mStatus = CastReceiver.of(castDevice).getStatus();
        if (mStatusListener != null) {
            mStatusListener.onStatusUpdated();
        }
        if (getMediaInfo() != before && mMetadataListener != null) {
            mMetadataListener.onMetadataUpdated();
        }
    }

    /**
     * Every request gets a success result at once in this stub, without waiting for the receiver's
     * answer as Play services does.
     */
    private static PendingResult<MediaChannelResult> done() {
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return new Status(Status.SUCCESS);
            }
        });
    }
}

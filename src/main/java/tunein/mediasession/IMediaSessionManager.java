/*
 * Contract for owning a media session: exposing its token and initiation actions, pushing state,
 * metadata and extras, and releasing the session.
 */
package tunein.mediasession;

import android.media.session.MediaSession;
import android.os.Bundle;

public interface IMediaSessionManager
{
    long getMediaInitiationActions();

    MediaSession.Token getToken();

    void releaseMediaSession();

    void setExtras(Bundle bundle);

    void setState(PlaybackStateShim playbackstateshim);

    void setState(PlaybackStateShim playbackstateshim, MetadataShim metadatashim);
}

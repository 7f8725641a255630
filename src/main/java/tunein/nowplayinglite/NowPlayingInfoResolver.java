package tunein.nowplayinglite;

import android.text.TextUtils;

import tunein.audio.audiosession.model.AudioSession;

/**
 * What the player outputs show of a session: title, description, artwork and the cast device.
 */
public class NowPlayingInfoResolver {
    private final AudioSession mAudioSession;

    public NowPlayingInfoResolver(AudioSession audioSession) {
        mAudioSession = audioSession;
    }

    public String getTitle() {
        return mAudioSession.getPrimaryAudioTitle();
    }

    public String getDescription() {
        return mAudioSession.getPrimaryAudioSubtitle();
    }

    /**
     * The artwork of what plays now when there is one, else the item's.
     */
    public String getImageUrl() {
        String imageUrl = mAudioSession.getSecondaryAudioArtworkUrl();
        return TextUtils.isEmpty(imageUrl) ? mAudioSession.getPrimaryAudioArtworkUrl() : imageUrl;
    }

    public String getCastName() {
        return mAudioSession.getCastName();
    }
}

package tunein.media.uap;

import java.util.List;

/**
 * Events of the native player. They arrive on the player's own threads, not on the main thread.
 */
public interface IPlayerListener {
    void didFinishPlaylistItem(PlayListItem playlistItem);

    void didReachEndOfPlaylist(PlayListItem playListItem);

    List getCookies(String site);

    void onAbacastBannerAdMetadata(String bannerUrl);

    void onAdswizzMetadata(String imageUrl, int durationMs);

    void onMetadata(Metadata metadata);

    void onPlayerBufferingFinished();

    void onRecordingMetadata(String filename, Metadata metadata);

    void onStatus(Status status);

    void onStreamStatus(PlayerStreamStatus streamStatus);

    void setCookie(String name, String value, String domain, String path, int lifespan);

    void willStartPlaylistItem(PlayListItem playlistItem);
}

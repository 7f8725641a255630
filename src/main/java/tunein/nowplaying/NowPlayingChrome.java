package tunein.nowplaying;

import android.view.View;

/**
 * A chrome with none of the player's views; each layout's chrome names the ones it has.
 */
public class NowPlayingChrome implements INowPlayingChrome {
    private static final int[] NO_IDS = {};

    public int[] getAllViewIds() { return NO_IDS; }
    public int[] getButtonViewIds(boolean isSecondary) { return NO_IDS; }
    public int getButtonViewIdPlayPause() { return 0; }
    public int getButtonViewIdPlayStop() { return 0; }
    public int getButtonViewIdStop() { return 0; }
    public int getButtonViewIdPreset() { return 0; }
    public int getButtonViewIdRecord() { return 0; }
    public int getDefaultVisibilitySeekBar() { return View.GONE; }
    public int getViewIdLogo() { return 0; }
    public int getViewIdArtworkPrimary() { return 0; }
    public int getViewIdArtworkSecondary() { return 0; }
    public int getViewIdMetadataContainer() { return 0; }
    public int getViewIdMetadataContainerPrimary() { return 0; }
    public int getViewIdMetadataContainerSecondary() { return 0; }
    public int getViewIdMetadataTitle() { return 0; }
    public int getViewIdMetadataTitleSecondary() { return 0; }
    public int getViewIdMetadataSubtitleSecondary() { return 0; }
    public int getViewIdSongTitle() { return 0; }
    /** No output has the song's artist apart from its title yet. */
    public int getViewIdSongArtist() { return 0; }
    public int getViewIdMetadataShow() { return 0; }
    public int getViewIdMetadataStation() { return 0; }
    public int getViewIdSeekBar() { return 0; }
    public int getViewIdStatus() { return 0; }
    public int getViewIdStatusWrapper() { return 0; }
    public int getViewIdLoadingWrapper() { return 0; }
    public int getViewIdLoading() { return 0; }
    public int getViewIdConnecting() { return 0; }
    public int getViewIdWaiting() { return 0; }
    public int getViewIdError() { return 0; }
}

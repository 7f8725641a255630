/*
 * Lets one adapter draw different player layouts. Each implementation answers with the resource
 * ids of the views its layout has, and callers look each id up and skip the views they don't find.
 * getAllViewIds lists every id to collect, and getButtonViewIds lists the ones that get the click
 * listener.
 */
package tunein.nowplaying;

/**
 * The view ids of one player layout. 0 stands for a view the layout doesn't have.
 */
public interface INowPlayingChrome {
    int[] getAllViewIds();

    /**
     * The flag picks the primary or the secondary button set. NowPlayingViewAdapter asks only for
     * the primary set (false).
     */
    int[] getButtonViewIds(boolean isSecondary);

    int getButtonViewIdPlayPause();

    int getButtonViewIdPlayStop();

    int getButtonViewIdStop();

    int getButtonViewIdPreset();

    int getButtonViewIdRecord();

    /**
     * Returns a View visibility constant, not a view id.
     */
    int getDefaultVisibilitySeekBar();

    int getViewIdLogo();

    int getViewIdArtworkPrimary();

    int getViewIdArtworkSecondary();

    int getViewIdMetadataContainer();

    int getViewIdMetadataContainerPrimary();

    int getViewIdMetadataContainerSecondary();

    int getViewIdMetadataTitle();

    int getViewIdMetadataTitleSecondary();

    int getViewIdMetadataSubtitleSecondary();

    int getViewIdSongTitle();

    int getViewIdMetadataShow();

    int getViewIdMetadataStation();

    int getViewIdSeekBar();

    int getViewIdStatus();

    int getViewIdStatusWrapper();

    int getViewIdLoadingWrapper();

    int getViewIdLoading();

    int getViewIdConnecting();

    int getViewIdWaiting();

    int getViewIdError();
}

/*
 * Produces the status strings for the player: buffering with a percentage, errors, playlist
 * fetching, opening and waiting to retry.
 */
package tunein.nowplayinglite;

import tunein.player.TuneInAudioError;

/*package-local*/ interface StatusTextLookup {

    public String getBufferingText(final int bufferPercent);

    public String getErrorText(final TuneInAudioError error);

    public String getFetchingPlaylistText();

    public String getOpeningText();

    public String getWaitingToRetryText();
}

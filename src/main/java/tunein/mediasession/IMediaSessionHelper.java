package tunein.mediasession;

/**
 * What the media session callbacks ask of the app beyond the session commands: playing an item, the
 * next or previous one, or one found by a search.
 */
public interface IMediaSessionHelper {
    void playGuideId(String guideId);

    void playNext();

    void playPrevious();

    void search(String query);
}

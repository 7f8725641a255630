package tunein.network.controller;

public interface IFollowSongObserver {

    void onFollowSongSuccess(int requestId, String topicId, String title, String method);
    /**
     * title receives the song key; error is null for OPML-level failures.
     */
    void onFollowSongError(int requestId, String topicId, String title, String method, String error);
}

package tunein.audio.audioservice.player;

/**
 * Told when the engine starts the next item and when it has finished buffering it.
 */
public interface PlayerBufferingListener {
    void onPlayerBufferingFinished();

    void onPlayerStartingNextItem();
}

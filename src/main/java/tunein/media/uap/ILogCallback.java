package tunein.media.uap;

/**
 * Receives the player's own log lines.
 */
public interface ILogCallback {
    void onMessage(String message);
}

package tunein.nowplaying;

/**
 * The states a player button shows: the action a press takes.
 */
public interface INowPlayingButtonInfo {
    enum ButtonStatePlayPause { PLAY, PAUSE }

    enum ButtonStatePlayStop { PLAY, STOP }

    enum ButtonStateRecord { START_RECORDING, STOP_RECORDING }
}

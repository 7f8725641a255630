package tunein.nowplaying;

import tunein.library.common.TuneIn;

/**
 * A player output: between onStart and onStop it is told of each now-playing state.
 */
public abstract class NowPlayingController implements NowPlayingAppContext.INowPlayingObserver {

    public abstract void onNowPlayingState(NowPlayingAppState nowPlayingState);

    @Override
    public void onNowPlayingStateChanged(NowPlayingAppState nowPlayingAppState) {
        onNowPlayingState(nowPlayingAppState);
    }

    public void onStart() {
        TuneIn.get().getNowPlayingAppContext().subscribeToNowPlayingEvents(this);
    }

    public void onStop() {
        TuneIn.get().getNowPlayingAppContext().unsubscribeToNowPlayingEvents(this);
    }
}

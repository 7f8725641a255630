package tunein.nowplaying;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.model.AudioSession;

/**
 * The app's view of what plays: the last audio session and its NowPlayingAppState, handed to the
 * subscribed outputs on each session update. The session updates are followed while anyone is
 * subscribed.
 */
public class NowPlayingAppContext implements AudioSessionController.AudioSessionListener {

    public interface INowPlayingObserver {
        void onNowPlayingStateChanged(NowPlayingAppState nowPlayingAppState);
    }

    private final NowPlayingStateAdapter mStateAdapter;
    private final List<INowPlayingObserver> mObservers = new ArrayList<>();
    private AudioSession mAudioSession;
    private NowPlayingAppState mNowPlayingAppState;

    public NowPlayingAppContext(Context context) {
        mStateAdapter = new NowPlayingStateAdapter(context);
    }

    /** The last session, or null before the first update. */
    public AudioSession getTuneInAudio() {
        return mAudioSession;
    }

    public NowPlayingStateAdapter getNowPlayingAppStateAdapter() {
        return mStateAdapter;
    }

    public NowPlayingAppState getNowPlayingAppState() {
        return mNowPlayingAppState;
    }

    public void setNowPlayingAppState(NowPlayingAppState nowPlayingAppState) {
        mNowPlayingAppState = nowPlayingAppState;
    }

    /** The observer is told of the current state at once, when there is one. */
    public void subscribeToNowPlayingEvents(INowPlayingObserver observer) {
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        if (mObservers.size() == 1) {
            AudioSessionController.getInstance().addSessionListener(this);
        }
        if (mNowPlayingAppState != null) {
            observer.onNowPlayingStateChanged(mNowPlayingAppState);
        }
    }

    public void unsubscribeToNowPlayingEvents(INowPlayingObserver observer) {
        if (mObservers.remove(observer) && mObservers.isEmpty()) {
            AudioSessionController.getInstance().removeSessionListener(this);
        }
    }

    @Override
    public void onAudioMetadataUpdate(AudioSession session) {
        onAudioSessionUpdated(session);
    }

    @Override
    public void onAudioPositionUpdate(AudioSession session) {
        mAudioSession = session;
    }

    @Override
    public void onAudioSessionUpdated(AudioSession session) {
        mAudioSession = session;
        NowPlayingAppState state = new NowPlayingAppState();
        mStateAdapter.adaptState(state, session);
        mNowPlayingAppState = state;
        // A copy, so observers may come and go while they are told.
        for (INowPlayingObserver observer : new ArrayList<>(mObservers)) {
            observer.onNowPlayingStateChanged(state);
        }
    }
}

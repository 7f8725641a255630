package tunein.nowplayinglite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.model.AudioSession;
import tunein.player.TuneInAudioState;

/**
 * The player buttons of a session: 1 play, 2 stop, 4 pause, 32 follow. Each button, when enabled,
 * has the intent a press sends to the session service.
 */
public class PlayerButtonStateResolver {
    private static final int BUTTON_PLAY = 1;
    private static final int BUTTON_STOP = 2;
    private static final int BUTTON_PAUSE = 4;
    private static final int BUTTON_FOLLOW = 32;

    /** The follow button's states: following (a press unfollows) and not following. */
    private static final int STATE_FOLLOWING = 1;
    private static final int STATE_NOT_FOLLOWING = 2;

    private final Context mContext;
    private final AudioSession mAudioSession;

    public PlayerButtonStateResolver(Context context, AudioSession audioSession) {
        mContext = context;
        mAudioSession = audioSession;
    }

    /**
     * Play once paused or stopped; pause while playing when playback can be paused; stop while the
     * session is active; follow when the session has an item.
     */
    public boolean isEnabled(int button) {
        boolean paused = TuneInAudioState.fromInt(mAudioSession.getState()) == TuneInAudioState.Paused;
        switch (button) {
            case BUTTON_PLAY:
                return paused || !mAudioSession.isActive();
            case BUTTON_STOP:
                return mAudioSession.isActive();
            case BUTTON_PAUSE:
                return !paused && mAudioSession.isActive() && mAudioSession.getCanControlPlayback();
            case BUTTON_FOLLOW:
                return !TextUtils.isEmpty(mAudioSession.getPrimaryAudioGuideId());
            default:
                return false;
        }
    }

    /**
     * Only the follow button has states.
     */
    public int getState(int button) {
        return button == BUTTON_FOLLOW && mAudioSession.isPreset() ? STATE_FOLLOWING : STATE_NOT_FOLLOWING;
    }

    public Intent getButtonAction(int button) {
        switch (button) {
            case BUTTON_PLAY:
                return AudioSessionIntentFactory.createTogglePlayIntent(mContext, 2);
            case BUTTON_STOP:
                return AudioSessionIntentFactory.createStopIntent(mContext);
            case BUTTON_PAUSE:
                return AudioSessionIntentFactory.createPauseIntent(mContext);
            case BUTTON_FOLLOW:
                return mAudioSession.isPreset() ? AudioSessionIntentFactory.createUnfollowIntent(mContext)
                        : AudioSessionIntentFactory.createFollowIntent(mContext);
            default:
                return null;
        }
    }
}

/*
 * Maps an AudioSession onto the display and button flags of a NowPlayingAppState, overwriting
 * every field it sets in the given instance. It copies the session's ids, titles, artwork and
 * flags, derives the status text and the loading and error visibility from the audio state, and
 * sets each button from the session's enabled player buttons. PlayerButtonStateResolver reports
 * which player buttons are enabled. NowPlayingAppContext calls it with a fresh state on each
 * session update.
 */
package tunein.nowplaying;

import android.content.Context;
import android.text.TextUtils;

import tunein.audio.audiosession.model.AudioSession;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStatePlayPause;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStatePlayStop;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStateRecord;
import tunein.nowplayinglite.PlayerButtonStateResolver;
import tunein.player.TuneInAudioState;

/**
 * Fills a NowPlayingAppState from an audio session. The buttons follow the session's player
 * buttons (PlayerButtonStateResolver: 1 play, 2 stop, 4 pause, 32 follow).
 */
public class NowPlayingStateAdapter {
    private final Context mContext;
    private final TuneInAudioStateHelper mAudioStateHelper = new TuneInAudioStateHelper();

    public NowPlayingStateAdapter(Context context) {
        mContext = context;
    }

    public void adaptState(NowPlayingAppState state, AudioSession session) {
        // Built on each call, so the button answers come from this session.
        PlayerButtonStateResolver buttons = new PlayerButtonStateResolver(mContext, session);
        TuneInAudioState audioState = TuneInAudioState.fromInt(session.getState());
        state.mTuneInAudioState = audioState;
        state.mPrimaryAudioId = session.getPrimaryAudioGuideId();
        state.mPrimaryAudioTitle = session.getPrimaryAudioTitle();
        state.mPrimaryAudioSubtitle = session.getPrimaryAudioSubtitle();
        state.mSecondaryAudioTitle = session.getSecondaryAudioTitle();
        state.mArtworkUrlPrimary = session.getPrimaryAudioArtworkUrl();
        state.mArtworkUrlSecondary = session.getSecondaryAudioArtworkUrl();
        state.mCanControlPlayback = session.getCanControlPlayback();
        state.mIsPreset = session.isPreset();

        // Only fetching, opening, buffering and error produce text. Every other state leaves the
        // status null and hidden.
        state.mStatus = getStatusText(audioState);
        state.mStatusVisible = !TextUtils.isEmpty(state.mStatus);
        // Loading shows during the helper's requesting states as well as Opening and Buffering.
        // Error shows the error image instead, and either one shows the status wrapper.
        state.mLoadingVisible = mAudioStateHelper.isRequestingState(audioState)
                || audioState == TuneInAudioState.Opening || audioState == TuneInAudioState.Buffering;
        state.mErrorImageVisible = audioState == TuneInAudioState.Error;
        state.mStatusWrapperVisible = state.mLoadingVisible || state.mErrorImageVisible;
        // The metadata container shows only when there is a primary title.
        state.mMetadataContainerVisible = !TextUtils.isEmpty(state.mPrimaryAudioTitle);

        // An item counts as present if it has a guide id or a title. Without either, play/stop and
        // play/pause are disabled.
        boolean hasItem = !TextUtils.isEmpty(state.mPrimaryAudioId) || state.mMetadataContainerVisible;
        boolean stopEnabled = buttons.isEnabled(2);
        // When stop (2) is enabled, the play/stop toggle offers stop, otherwise play. The toggle
        // is always visible.
        state.mButtonStatePlayStop = stopEnabled ? ButtonStatePlayStop.STOP : ButtonStatePlayStop.PLAY;
        state.mButtonVisiblePlayStop = true;
        state.mButtonEnabledPlayStop = hasItem;
        // If pause (4) is enabled, the toggle offers pause. It can be pressed when there is an
        // item and play (1) or pause is enabled, and it shows only when playback can be
        // controlled.
        state.mButtonStatePlayPause = buttons.isEnabled(4) ? ButtonStatePlayPause.PAUSE : ButtonStatePlayPause.PLAY;
        state.mButtonVisiblePlayPause = state.mCanControlPlayback;
        state.mButtonEnabledPlayPause = hasItem && (buttons.isEnabled(1) || buttons.isEnabled(4));
        state.mButtonVisibleStop = stopEnabled;
        state.mButtonEnabledStop = stopEnabled;
        // Rewind and fast-forward show and work only when stop is enabled and playback can be
        // controlled. For example, stop enabled with canControlPlayback false hides both.
        state.mButtonVisibleRewind = state.mButtonEnabledRewind = stopEnabled && state.mCanControlPlayback;
        state.mButtonVisibleFastForward = state.mButtonEnabledFastForward = state.mButtonVisibleRewind;
        // Record shows while the audio state is a playing state. Its toggle follows whether the
        // session is recording.
        state.mButtonVisibleRecord = state.mButtonEnabledRecord = mAudioStateHelper.isPlayingState(audioState);
        state.mButtonStateRecord = session.isRecording() ? ButtonStateRecord.STOP_RECORDING : ButtonStateRecord.START_RECORDING;
        // The preset button follows the follow button (32).
        state.mButtonVisiblePreset = state.mButtonEnabledPreset = buttons.isEnabled(32);
    }

    /**
     * Maps the four status states to string resources. Null means there is no status.
     */
    private String getStatusText(TuneInAudioState audioState) {
        switch (audioState) {
            case FetchingPlaylist:
                return mContext.getString(R.string.player_status_fetching);
            case Opening:
                return mContext.getString(R.string.player_status_opening);
            case Buffering:
                return mContext.getString(R.string.player_status_buffering);
            case Error:
                return mContext.getString(R.string.player_status_error);
            default:
                return null;
        }
    }
}

package tunein.nowplaying;

import tunein.player.TuneInAudioState;

/**
 * What the player outputs show of the audio session: titles, artwork, status and, for each button,
 * whether it shows, whether it can be pressed and what a press does. NowPlayingStateAdapter fills
 * it; an output may change the button flags before it draws.
 */
public class NowPlayingAppState implements INowPlayingButtonInfo {
    TuneInAudioState mTuneInAudioState = TuneInAudioState.Stopped;
    String mPrimaryAudioId;
    String mPrimaryAudioTitle;
    String mPrimaryAudioSubtitle;
    String mSecondaryAudioTitle;
    String mArtworkUrlPrimary;
    String mArtworkUrlSecondary;
    String mStatus;
    boolean mCanControlPlayback;
    boolean mIsPreset;
    boolean mIsPlayingPreroll;
    boolean mIsAlarmActive;
    boolean mMetadataContainerVisible;
    boolean mStatusVisible;
    boolean mStatusWrapperVisible;
    boolean mLoadingVisible;
    boolean mErrorImageVisible;
    boolean mWaitingImageVisible;

    ButtonStatePlayPause mButtonStatePlayPause = ButtonStatePlayPause.PLAY;
    ButtonStatePlayStop mButtonStatePlayStop = ButtonStatePlayStop.PLAY;
    ButtonStateRecord mButtonStateRecord = ButtonStateRecord.START_RECORDING;
    boolean mButtonVisiblePlayPause;
    boolean mButtonEnabledPlayPause;
    boolean mButtonVisiblePlayStop;
    boolean mButtonEnabledPlayStop;
    boolean mButtonVisibleStop;
    boolean mButtonEnabledStop;
    boolean mButtonVisibleRecord;
    boolean mButtonEnabledRecord;
    boolean mButtonVisibleRewind;
    boolean mButtonEnabledRewind;
    boolean mButtonVisibleFastForward;
    boolean mButtonEnabledFastForward;
    boolean mButtonVisiblePreset;
    boolean mButtonEnabledPreset;

    public TuneInAudioState getTuneInAudioState() { return mTuneInAudioState; }
    public String getPrimaryAudioId() { return mPrimaryAudioId; }
    public String getPrimaryAudioTitle() { return mPrimaryAudioTitle; }
    public String getPrimaryAudioSubtitle() { return mPrimaryAudioSubtitle; }
    public String getSecondaryAudioTitle() { return mSecondaryAudioTitle; }
    public String getArtworkUrlPrimary() { return mArtworkUrlPrimary; }
    public String getArtworkUrlSecondary() { return mArtworkUrlSecondary; }
    public String getStatus() { return mStatus; }
    public boolean getCanControlPlayback() { return mCanControlPlayback; }
    public void setCanControlPlayback(boolean canControlPlayback) { mCanControlPlayback = canControlPlayback; }
    public boolean isPreset() { return mIsPreset; }
    public boolean isPlayingPreroll() { return mIsPlayingPreroll; }
    public boolean isAlarmActive() { return mIsAlarmActive; }
    public boolean isMetadataContainerVisible() { return mMetadataContainerVisible; }
    public boolean isStatusVisible() { return mStatusVisible; }
    public boolean isStatusWrapperVisible() { return mStatusWrapperVisible; }
    public boolean isLoadingVisible() { return mLoadingVisible; }
    public boolean isErrorImageVisible() { return mErrorImageVisible; }
    public boolean isWaitingImageVisible() { return mWaitingImageVisible; }

    public ButtonStatePlayPause getButtonStatePlayPause() { return mButtonStatePlayPause; }
    public ButtonStatePlayStop getButtonStatePlayStop() { return mButtonStatePlayStop; }
    public ButtonStateRecord getButtonStateRecord() { return mButtonStateRecord; }
    public boolean isButtonVisiblePlayPause() { return mButtonVisiblePlayPause; }
    public void setButtonVisiblePlayPause(boolean visible) { mButtonVisiblePlayPause = visible; }
    public boolean isButtonEnabledPlayPause() { return mButtonEnabledPlayPause; }
    public void setButtonEnabledPlayPause(boolean enabled) { mButtonEnabledPlayPause = enabled; }
    public boolean isButtonVisiblePlayStop() { return mButtonVisiblePlayStop; }
    public void setButtonVisiblePlayStop(boolean visible) { mButtonVisiblePlayStop = visible; }
    public boolean isButtonEnabledPlayStop() { return mButtonEnabledPlayStop; }
    public void setButtonEnabledPlayStop(boolean enabled) { mButtonEnabledPlayStop = enabled; }
    public boolean isButtonVisibleStop() { return mButtonVisibleStop; }
    public boolean isButtonEnabledStop() { return mButtonEnabledStop; }
    public boolean isButtonVisibleRecord() { return mButtonVisibleRecord; }
    public boolean isButtonEnabledRecord() { return mButtonEnabledRecord; }
    public boolean isButtonVisibleRewind() { return mButtonVisibleRewind; }
    public boolean isButtonEnabledRewind() { return mButtonEnabledRewind; }
    public boolean isButtonVisibleFastForward() { return mButtonVisibleFastForward; }
    public boolean isButtonEnabledFastForward() { return mButtonEnabledFastForward; }
    public boolean isButtonVisiblePreset() { return mButtonVisiblePreset; }
    public void setIsButtonVisiblePreset(boolean visible) { mButtonVisiblePreset = visible; }
    public boolean isButtonEnabledPreset() { return mButtonEnabledPreset; }
}

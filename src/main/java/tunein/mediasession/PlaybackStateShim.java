/*
 * Carries playback state, actions, an error message and preset flags to the two session managers,
 * which turn it into PlaybackState or PlaybackStateCompat. setState records state and position
 * together and stamps the update time, so the session can project position forward from that
 * moment.
 */
package tunein.mediasession;

import android.os.SystemClock;

/**
 * Data object to shim between SDK specific data objects
 */
public class PlaybackStateShim {
    private long mActions;
    private CustomActionShim mCustomAction;
    /**
     * A non-empty message makes both managers override the state with STATE_ERROR at position 0.
     */
    private String mErrorMessage;
    private long mUpdateTime;
    /**
     * Starts at 0, which is PlaybackState.STATE_NONE, until setState is called.
     */
    private int mState = 0;
    private long mPosition;
    /**
     * These three flags only add keys to the extras in MediaSessionManager; a false flag leaves
     * its key out rather than storing false.
     */
    private boolean mPausable;
    private boolean mPresetable;
    private boolean mPreset;

    public long getActions() {
        return mActions;
    }

    public CustomActionShim getCustomAction() {
        return mCustomAction;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Fixed at 1, normal speed, so the session advances position at real-time rate.
     */
    public float getPlaybackSpeed() {
        return 1;
    }

    public long getPosition() {
        return mPosition;
    }

    public int getState() {
        return mState;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public boolean isPausable() {
        return mPausable;
    }

    public boolean isPreset() {
        return mPreset;
    }

    public boolean isPresetable() {
        return mPresetable;
    }

    public void setActions(long actions) {
        this.mActions = actions;
    }

    public void setCustomAction(CustomActionShim customAction) {
        this.mCustomAction = customAction;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public void setPausable(boolean pausable) {
        this.mPausable = pausable;
    }

    public void setPreset(boolean preset) {
        this.mPreset = preset;
    }

    public void setPresetable(boolean presetable) {
        this.mPresetable = presetable;
    }

    /**
     * Sets pertinent playback information
     *
     * @param state    int containing state by one of the PlaybackState.STATE_ constants.
     * @param position The current position in milliseconds.
     */
    public void setState(int state, long position) {
        mState = state;
        mPosition = position;
        // elapsedRealtime is the time base PlaybackState expects for its update time.
        mUpdateTime = SystemClock.elapsedRealtime();
    }
}

/*
 * Keeps one AudioStatus snapshot for the current playback session and pushes it to registered
 * listeners whenever it changes. Session calls (initPrefetch, initWithGuideDetails,
 * setGuideDetails, initStop) and player and cast callbacks all change this shared status. Each
 * change then goes through notifyUpdate, which asks every filter first and reaches the listeners
 * only if no filter vetoes it. initPrefetch replaces the status object and clears the held error.
 * onStateChange and onPositionChange are ignored while the status is not tuneable, and
 * onStateChange is also ignored while an error is held. The cast device name is kept outside the
 * status so it carries over into each new one.
 */
package tunein.audio.audioservice.player;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

import tunein.analytics.CrashReporter;
import tunein.audio.audioservice.dataaccess.GuideQuery;
import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.log.LogHelper;
import tunein.player.TuneInAudioError;

import utility.GuideItemUtils;

class AudioStatusManager implements CastListener, PlayerListener {

    private static final String LOG_TAG = LogHelper.getTag(AudioStatusManager.class);

    /**
     * Listeners get every update that no filter blocks, in the order they were added.
     */
    private final List<AudioPlayerListener> mPlayerListener = new ArrayList<>();
    private final List<AudioPlayerListener.AudioPlayerListenerFilter> mAudioPlayerListenerFilters;

    private AudioStatus mAudioStatus;
    /**
     * Last error reported by the player. While it is not None, onStateChange drops incoming
     * states, so the ERROR state stays visible. Only initPrefetch or onError(None) clears it.
     */
    private TuneInAudioError mError = TuneInAudioError.None;

    /**
     * Kept separately from mAudioStatus because initPrefetch builds a fresh AudioStatus, and the
     * ongoing cast name must be copied into it.
     */
    private String mCastName;

    public AudioStatusManager(AudioStatus audioStatus) {
        mAudioPlayerListenerFilters = new ArrayList<>();
        mAudioStatus = audioStatus;
    }

    // sector: 0 = basic state, 1 = position, 2 = metadata
    private void notifyUpdate(int sector, AudioStatus audioStatus) {
        // A single filter returning true blocks the update for every listener, and no listener is
        // called for it.
        for (AudioPlayerListener.AudioPlayerListenerFilter filter : mAudioPlayerListenerFilters) {
            if (filter.filterUpdate(sector, audioStatus)) {
                LogHelper.d(LOG_TAG, "Filtering update");
                return;
            }
        }

        for (AudioPlayerListener listener : mPlayerListener) {
            // Each listener is called on its own, so an exception is sent to CrashReporter and the
            // remaining listeners still receive the update.
            try {
                listener.onUpdate(sector, audioStatus);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    public void addPlayerListener(AudioPlayerListener listener) {
        mPlayerListener.add(listener);
    }

    public void addPlayerListenerFilter(AudioPlayerListener.AudioPlayerListenerFilter audioPlayerListenerFilter) {
        mAudioPlayerListenerFilters.add(audioPlayerListenerFilter);
    }

    public AudioStatus getAudioStatus() {
        return mAudioStatus;
    }

    /**
     * Attaches preroll ad data to the current status without notifying listeners, so it only
     * becomes visible with the next update. The start time comes from elapsedRealtime, a monotonic
     * clock that wall-clock changes do not affect.
     */
    public void initAdswizzPreroll(String uuid, String context, String tagList, int duration, String dependsOn, String adSwizzPlayerId, String lotameAudiences) {
        AudioAdMetadata admetadata = new AudioAdMetadata();
        admetadata.setProviderId(1);
        admetadata.setUUID(uuid);
        admetadata.setAdswizzContext(context);
        admetadata.setAdswizzTagsArray(tagList);
        admetadata.setDurationMs(duration);
        admetadata.setDependsOn(dependsOn);
        admetadata.setIsPreroll(true);
        admetadata.setAdStartElapsedTime(SystemClock.elapsedRealtime());
        admetadata.setAdswizzPlayerId(adSwizzPlayerId);
        admetadata.setAdswizzLotameAudiences(lotameAudiences);

        mAudioStatus.setAudioAdMetadata(admetadata);
    }

    /**
     * Starts a new session by building a fresh status with empty position, extras and ad metadata.
     * Listeners receive it in state PREFETCH through a sector 0 update.
     */
    public void initPrefetch(TuneRequest tuneRequest, Bundle extras, boolean isDownload) {
        LogHelper.d(LOG_TAG, "Setting prefetch");

        mError = TuneInAudioError.None;
        mAudioStatus = new AudioStatus();
        mAudioStatus.setCustomUrl(tuneRequest.getCustomUrl());
        mAudioStatus.setRecordingId(tuneRequest.getRecordingId());

        mAudioStatus.setAudioMetadata(new AudioMetadata());
        AudioMetadata audioMetadata = mAudioStatus.getAudioMetadata();
        // A null guide id is stored as an empty string, so a request that only has a custom URL
        // gets "" as its primary guide id.
        String guideId = tuneRequest.getGuideId() == null ? "" : tuneRequest.getGuideId();
        audioMetadata.setPrimaryGuideId(guideId);
        mAudioStatus.getAudioMetadata().setPrimaryTitle(tuneRequest.getTitle());

        mAudioStatus.setAudioPosition(new AudioPosition());
        mAudioStatus.setStateExtras(new AudioStateExtras());
        mAudioStatus.setState(AudioStatus.State.PREFETCH);
        mAudioStatus.setAudioAdMetadata(new AudioAdMetadata());
        mAudioStatus.setIsDownload(isDownload);
        // Copies the remembered cast name so a tune started during a cast shows the device right
        // away.
        mAudioStatus.setCastName(mCastName);
        mAudioStatus.setExtras(extras);
        notifyUpdate(0, mAudioStatus);
    }

    public void initStop() {
        mAudioStatus.setState(AudioStatus.State.STOPPED);
        notifyUpdate(0, mAudioStatus);
    }

    /**
     * Resets metadata, position and extras but keeps the status object, so the custom URL,
     * recording id and ad metadata from initPrefetch survive. Listeners are notified once, through
     * setGuideDetails.
     */
    public void initWithGuideDetails(GuideQuery.GuideDetails guideDetails, Bundle extras) {
        LogHelper.d(LOG_TAG, "Setting opening");
        mAudioStatus.setAudioMetadata(new AudioMetadata());
        mAudioStatus.setAudioPosition(new AudioPosition());
        mAudioStatus.setStateExtras(new AudioStateExtras());
        mAudioStatus.setState(AudioStatus.State.OPENING);
        setGuideDetails(guideDetails, extras);
    }

    public boolean isActive() {
        // Any state other than NOT_INITIALIZED, ERROR or STOPPED counts as active, including
        // PREFETCH, OPENING and PAUSED.
        switch (mAudioStatus.getState()) {
            case NOT_INITIALIZED:
            case ERROR:
            case STOPPED:
                return false;
            default:
                return true;
        }
    }

    public boolean isValidSession() {
        return mAudioStatus.isTuneable();
    }

    @Override
    public void onAdMetadata(AudioAdMetadata audioAdMetadata) {
        LogHelper.d(LOG_TAG, "AdMetadata update: %s", audioAdMetadata);
        mAudioStatus.setAudioAdMetadata(audioAdMetadata);
        notifyUpdate(2, mAudioStatus);
    }

    @Override
    public void onCastStatus(int status, CastDevice castDevice, String appName, String routeId) {
        // Cast statuses 2 and 3 take the device's friendly name. Every other status clears it.
        switch (status) {
            case 2:
            case 3:
                mCastName = castDevice.getFriendlyName();
                LogHelper.d(LOG_TAG, "Casting to %s", mCastName);
                break;
            default:
                LogHelper.d(LOG_TAG, "Stopped casting");
                mCastName = null;
                break;

        }
        // Updates the status without notifying listeners, so they see the new name only with the
        // next update.
        mAudioStatus.setCastName(mCastName);
    }

    @Override
    public void onError(TuneInAudioError error) {
        LogHelper.d(LOG_TAG, "onError: %s", error);
        mError = error;
        // Reporting None clears the stored error but keeps the current state and sends no
        // notification. Any other error moves the status to ERROR and notifies listeners with
        // sector 0.
        if (mError != TuneInAudioError.None) {
            mAudioStatus.setState(AudioStatus.State.ERROR);
            mAudioStatus.setAudioError(error);
            notifyUpdate(0, mAudioStatus);
        } else {
            mAudioStatus.setAudioError(error);
        }
    }

    void onFollowChange(boolean isPreset, String followId) {
        // Reacts only when the id matches the follow id of the current metadata. followId must not
        // be null, because equals is called on it.
        if (followId.equals(GuideItemUtils.getFollowId(mAudioStatus.getAudioMetadata()))) {
            mAudioStatus.setIsPreset(isPreset);
            notifyUpdate(2, mAudioStatus);
        }
    }

    @Override
    public void onMetadata(AudioMetadata audioMetadata) {
        LogHelper.d(LOG_TAG, "Metadata update: %s", audioMetadata);
        // Check if there's any kind of id or stream that we're starting with
        if (TextUtils.isEmpty(GuideItemUtils.getTuneId(audioMetadata)) && TextUtils.isEmpty(mAudioStatus.getCustomUrl()) && TextUtils.isEmpty(mAudioStatus.getRecordingId())) {
            return;
        // Use custom url for display if metadata primary id represents an unmatched stream
        } else if (TextUtils.isEmpty(audioMetadata.getPrimaryGuideId()) && !TextUtils.isEmpty(mAudioStatus.getCustomUrl())) {
            audioMetadata.setPrimaryTitle(mAudioStatus.getCustomUrl());
        }

        mAudioStatus.setAudioMetadata(audioMetadata);
        notifyUpdate(2, mAudioStatus);
    }

    @Override
    public void onPositionChange(AudioPosition position) {
        if (!isValidSession()) {
            return;
        }
        mAudioStatus.setAudioPosition(position);
        notifyUpdate(1, mAudioStatus);
    }

    @Override
    public void onStateChange(PlayerState state, AudioStateExtras extras, AudioPosition position) {
        // When the session is not tuneable or an error is held, the state, extras and position are
        // all left unchanged.
        if (!isValidSession() || mError != TuneInAudioError.None) {
            return;
        }

        // The player's WAITING_CONNECTION state is reported as OPENING. Any unmapped state keeps
        // the previous state, but the extras and position are still applied and notified.
        switch (state) {
            case ACTIVE:
                mAudioStatus.setState(AudioStatus.State.PLAYING);
                break;
            case BUFFERING:
                mAudioStatus.setState(AudioStatus.State.BUFFERING);
                break;
            case SEEKING:
                mAudioStatus.setState(AudioStatus.State.SEEKING);
                break;
            case PAUSED:
                mAudioStatus.setState(AudioStatus.State.PAUSED);
                break;
            case WAITING_CONNECTION:
                mAudioStatus.setState(AudioStatus.State.OPENING);
                break;
            case STOPPED:
                mAudioStatus.setState(AudioStatus.State.STOPPED);
                break;
            case NOT_INITIALIZED:
                mAudioStatus.setState(AudioStatus.State.NOT_INITIALIZED);
                break;
            default:
                break;
        }

        mAudioStatus.setStateExtras(extras);
        // A null position keeps the last known position instead of clearing it.
        if (position != null) {
            mAudioStatus.setAudioPosition(position);
        }
        notifyUpdate(0, mAudioStatus);
    }

    public void setGuideDetails(GuideQuery.GuideDetails guideDetails, Bundle extras) {
        LogHelper.d(LOG_TAG, "Updating guide details");
        // Creates the metadata only when it is missing, so fields not set below, such as secondary
        // title, survive when this is called on a live session.
        if (mAudioStatus.getAudioMetadata() == null) {
            mAudioStatus.setAudioMetadata(new AudioMetadata());
        }

        mAudioStatus.getAudioMetadata().setPrimaryGuideId(guideDetails.getGuideId());
        mAudioStatus.getAudioMetadata().setPrimaryTitle(guideDetails.getTitle());
        mAudioStatus.getAudioMetadata().setPrimarySubtitle(guideDetails.getSubtitle());
        mAudioStatus.getAudioMetadata().setPrimaryImageUrl(guideDetails.getImageUrl());
        mAudioStatus.getAudioMetadata().setSecondaryGuideId(guideDetails.getShowId());
        mAudioStatus.setContentClassification(guideDetails.getContentClassification());
        mAudioStatus.setDetailUrl(guideDetails.getDetailUrl());
        mAudioStatus.setDonationText(guideDetails.getDontationText());
        mAudioStatus.setDonationUrl(guideDetails.getDonationUrl());
        mAudioStatus.setFamilyContent(guideDetails.isFamilyContent());
        mAudioStatus.setGenreId(guideDetails.getGenreId());
        mAudioStatus.setIsAdEligible(guideDetails.isAdEligible());
        mAudioStatus.setIsEvent(guideDetails.isEvent());
        mAudioStatus.setIsOnDemand(guideDetails.isOnDemand());
        mAudioStatus.setIsPreset(guideDetails.isPreset());
        mAudioStatus.setMatureContent(guideDetails.isMatureContent());
        mAudioStatus.setTwitterId(guideDetails.getTwitterId());
        mAudioStatus.setIsCastable(guideDetails.isCastable());
        mAudioStatus.setNielsenAssetId(guideDetails.getNielsenId());
        mAudioStatus.setNielsenProvider(guideDetails.getNielsenProvider());
        // Replaces the extras bundle passed to initPrefetch.
        mAudioStatus.setExtras(extras);

        notifyUpdate(0, mAudioStatus);
    }
}

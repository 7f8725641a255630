/*
 * Saves the last tuneable player status to a private SharedPreferences file and rebuilds an
 * AudioStatus from it. As an AudioPlayerListener it saves on every update except reason 1.
 * restoreState reads each key back with a default, so a file never written yields empty guide ids
 * and null texts. Errors are stored as TuneInAudioError ordinals and mapped back through
 * convertError.
 */
package tunein.audio.audioservice.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.player.TuneInAudioError;

import utility.GuideItemUtils;

public class PlayerStateRepository implements AudioPlayerListener {

    /**
     * These key strings are the stored format; renaming one orphans values already saved under the
     * old key.
     */
    private final static String PREFS_NAME = "tunein.audio.audioservice.player.PLAYER_STATE";
    private final static String PLAYER_STATE_PRIMARY_GUIDE_ID = "primaryGuideId";
    private final static String PLAYER_STATE_PRIMARY_TITLE = "primaryTitle";
    private final static String PLAYER_STATE_PRIMARY_SUBTITLE = "primarySubtitle";
    private final static String PLAYER_STATE_PRIMARY_IMAGE = "primaryImage";
    private final static String PLAYER_STATE_SECODARY_GUIDE_ID = "secodaryGuideId";
    private final static String PLAYER_STATE_SECONDARY_TITLE = "secondaryTitle";
    private final static String PLAYER_STATE_SECONDARY_SUBTITLE = "secondarySubtitle";
    private final static String PLAYER_STATE_SECONDARY_IMAGE = "secondaryimage";
    private final static String PLAYER_STATE_CUSTOM_URL = "customUrl";
    private final static String PLAYER_STATE_DETAIL_URL = "detailUrl";
    private final static String PLAYER_STATE_RECORDING_ID = "recordingId";
    private final static String PLAYER_STATE_IS_CASTABLE = "isCastable";
    private final static String PLAYER_STATE_IS_PRESET = "isPreset";
    private final static String PLAYER_STATE_IS_AD_ELIGIBLE = "isAdEligible";
    private final static String PLAYER_STATE_ERROR_CODE = "errorCode";

    private final Context mContext;

    public PlayerStateRepository(Context context) {
        mContext = context;
    }

    /**
     * Maps a stored ordinal back to the enum and falls back to None when it is out of range, e.g.
     * -1 or values().length. Ordinals are positional, so reordering the TuneInAudioError constants
     * changes what saved codes mean.
     */
    private TuneInAudioError convertError(int errorCode) {
        if (errorCode >= 0 && errorCode < TuneInAudioError.values().length) {
            return TuneInAudioError.values()[errorCode];
        }
        return TuneInAudioError.None;
    }

    @Override
    public void onUpdate(int reason, AudioStatus status) {
        // Updates with reason 1 are not saved. Every other reason calls saveState, which itself
        // ignores statuses that are not tuneable or have no title.
        if (reason != 1) {
            saveState(status);
        }
    }

    /**
     * Always returns a non-null status with metadata, position and extras objects. The state is
     * ERROR when the saved code maps to something other than None, STOPPED when the restored
     * status is tuneable, and otherwise stays at AudioStatus's default.
     */
    public AudioStatus restoreState() {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        AudioStatus audioStatus = new AudioStatus();
        audioStatus.setAudioMetadata(new AudioMetadata());

        // Guide ids default to the empty string and the other texts to null.
        audioStatus.getAudioMetadata()
                .setPrimaryGuideId(sharedPrefs.getString(PLAYER_STATE_PRIMARY_GUIDE_ID, ""));
        audioStatus.getAudioMetadata()
                .setPrimaryTitle(sharedPrefs.getString(PLAYER_STATE_PRIMARY_TITLE, null));
        audioStatus.getAudioMetadata()
                .setPrimarySubtitle(sharedPrefs.getString(PLAYER_STATE_PRIMARY_SUBTITLE, null));
        audioStatus.getAudioMetadata()
                .setPrimaryImageUrl(sharedPrefs.getString(PLAYER_STATE_PRIMARY_IMAGE, null));
        audioStatus.getAudioMetadata()
                .setSecondaryGuideId(sharedPrefs.getString(PLAYER_STATE_SECODARY_GUIDE_ID, ""));
        audioStatus.getAudioMetadata()
                .setSecondaryTitle(sharedPrefs.getString(PLAYER_STATE_SECONDARY_TITLE, null));
        audioStatus.getAudioMetadata()
                .setSecondarySubtitle(sharedPrefs.getString(PLAYER_STATE_SECONDARY_SUBTITLE, null));
        audioStatus.getAudioMetadata()
                .setSecondaryImageUrl(sharedPrefs.getString(PLAYER_STATE_SECONDARY_IMAGE, null));
        audioStatus.setCustomUrl(sharedPrefs.getString(PLAYER_STATE_CUSTOM_URL, null));
        audioStatus.setDetailUrl(sharedPrefs.getString(PLAYER_STATE_DETAIL_URL, null));
        audioStatus.setRecordingId(sharedPrefs.getString(PLAYER_STATE_RECORDING_ID, null));
        audioStatus.setIsCastable(sharedPrefs.getBoolean(PLAYER_STATE_IS_CASTABLE, false));
        audioStatus.setIsPreset(sharedPrefs.getBoolean(PLAYER_STATE_IS_PRESET, false));
        // Ad eligibility defaults to true when nothing was saved, unlike the other two flags.
        audioStatus.setIsAdEligible(sharedPrefs.getBoolean(PLAYER_STATE_IS_AD_ELIGIBLE, true));
        audioStatus.setAudioPosition(new AudioPosition());
        audioStatus.setStateExtras(new AudioStateExtras());

        // Defaulting to None's ordinal means a missing key restores as no error.
        int errorCode = sharedPrefs.getInt(PLAYER_STATE_ERROR_CODE, TuneInAudioError.None.ordinal());
        TuneInAudioError error = convertError(errorCode);
        if (error != TuneInAudioError.None) {
            audioStatus.setState(State.ERROR);
            audioStatus.setAudioError(error);
        } else if (audioStatus.isTuneable()) {
            audioStatus.setState(State.STOPPED);
        }

        return audioStatus;
    }

    public void saveState(AudioStatus audioStatus) {
        // Writes nothing when the status is not tuneable or its primary title is null or empty, so
        // the previously saved state survives.
        if (!audioStatus.isTuneable() || TextUtils.isEmpty(audioStatus.getAudioMetadata().getPrimaryTitle())) {
            return;
        }

        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // Clear out previously saved state
        editor.clear();

        editor.putString(PLAYER_STATE_PRIMARY_GUIDE_ID, audioStatus.getAudioMetadata().getPrimaryGuideId());
        editor.putString(PLAYER_STATE_PRIMARY_TITLE, audioStatus.getAudioMetadata().getPrimaryTitle());
        editor.putString(PLAYER_STATE_PRIMARY_SUBTITLE, audioStatus.getAudioMetadata().getPrimarySubtitle());
        editor.putString(PLAYER_STATE_PRIMARY_IMAGE, audioStatus.getAudioMetadata().getPrimaryImageUrl());

        // Secondary fields are written only for uploads or topics. Because the editor was cleared,
        // restoring any other item gives those keys their defaults.
        String tuneId = GuideItemUtils.getTuneId(audioStatus.getAudioMetadata());
        if (GuideItemUtils.isUpload(tuneId) || GuideItemUtils.isTopic(tuneId)) {
            editor.putString(PLAYER_STATE_SECODARY_GUIDE_ID, audioStatus.getAudioMetadata().getSecondaryGuideId());
            editor.putString(PLAYER_STATE_SECONDARY_TITLE, audioStatus.getAudioMetadata().getSecondaryTitle());
            editor.putString(PLAYER_STATE_SECONDARY_SUBTITLE, audioStatus.getAudioMetadata().getSecondarySubtitle());
            editor.putString(PLAYER_STATE_SECONDARY_IMAGE, audioStatus.getAudioMetadata().getSecondaryImageUrl());
        }

        editor.putString(PLAYER_STATE_CUSTOM_URL, audioStatus.getCustomUrl());
        editor.putString(PLAYER_STATE_DETAIL_URL, audioStatus.getDetailUrl());
        editor.putString(PLAYER_STATE_RECORDING_ID, audioStatus.getRecordingId());
        editor.putBoolean(PLAYER_STATE_IS_CASTABLE, audioStatus.isCastable());
        editor.putBoolean(PLAYER_STATE_IS_PRESET, audioStatus.isPreset());
        editor.putBoolean(PLAYER_STATE_IS_AD_ELIGIBLE, audioStatus.isAdEligible());
        // The error is stored only in the ERROR state with a non-null error. Otherwise None's
        // ordinal is written, so a restore never reports a stale error.
        if (audioStatus.getState() == State.ERROR && audioStatus.getAudioError() != null) {
            editor.putInt(PLAYER_STATE_ERROR_CODE, audioStatus.getAudioError().ordinal());
        } else {
            editor.putInt(PLAYER_STATE_ERROR_CODE, TuneInAudioError.None.ordinal());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a restoreState right after sees the new values.
        editor.apply();
    }
}

package tunein.ui.actvities;

import java.util.List;

import tunein.alarm.AlarmReceiver;
import tunein.library.R;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;
import tunein.recordings.ScheduledRecordingManager;
import tunein.settings.ScheduledRecordingSettings;

/**
 * The scheduled recording dialog: the alarm clock's dialog without the volume. OK saves the
 * recording of the station played last and sets its time, when the station is tuned and recorded
 * for the duration.
 */
public abstract class SettingsRecordings extends AlarmSettingsDialogHelper {

    @Override
    protected void readSettings() {
        mEnabled = ScheduledRecordingSettings.isEnabled();
        mRepeat = ScheduledRecordingSettings.getRepeat();
        mStartTime = ScheduledRecordingSettings.getStartTime();
        mDuration = ScheduledRecordingSettings.getDuration();
    }

    @Override
    protected void saveSettings() {
        List<RecentItem> recents = new RecentsController(mContext).getRecents(1);
        if (!recents.isEmpty()) {
            ScheduledRecordingSettings.setStation(recents.get(0).getGuideId(), recents.get(0).getTitle());
        }
        ScheduledRecordingSettings.setEnabled(mEnabled);
        ScheduledRecordingSettings.setStartTime(mStartTime);
        ScheduledRecordingSettings.setDuration(mDuration);
        ScheduledRecordingSettings.setRepeat(mRepeat);
        AlarmReceiver.scheduleRecording(mContext);
    }

    @Override
    protected String getEventId() {
        return ScheduledRecordingManager.RECORDING_ID;
    }

    @Override
    protected int getTitleId() {
        return R.string.scheduled_recording_title;
    }

    @Override
    protected int getEnabledTitleId() {
        return R.string.scheduled_recording_enabled;
    }

    @Override
    protected boolean hasVolume() {
        return false;
    }
}

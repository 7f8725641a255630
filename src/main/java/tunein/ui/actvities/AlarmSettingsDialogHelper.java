package tunein.ui.actvities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tunein.alarm.AlarmReceiver;
import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.player.TuneInAlarmRepeat;
import tunein.recordings.ScheduledRecordingManager;
import tunein.settings.AlarmSettings;
import tunein.ui.helpers.DialogAdapter;
import tunein.ui.helpers.DialogItem;

/**
 * The alarm clock dialog: on or off, then the time, the days it repeats on, how long it plays and
 * its volume. A change that overlaps another scheduled event is refused until it is changed again;
 * OK saves the alarm, sets it and calls onChanged(). A subclass keeps another scheduled event in
 * the same dialog.
 */
public abstract class AlarmSettingsDialogHelper {
    protected Context mContext;
    private DialogAdapter mAdapter;
    private AlertDialog mDialog;
    protected boolean mEnabled;
    protected int mRepeat;
    protected long mStartTime;
    protected long mDuration;
    private int mVolume;
    private TextView mTimeView;
    private TextView mRepeatView;
    private TextView mDurationView;
    private TextView mVolumeView;
    private TextView mEnabledView;

    public AlarmSettingsDialogHelper() {
    }

    public abstract void onChanged();

    /** Reads the stored event into the dialog. */
    protected void readSettings() {
        mEnabled = AlarmSettings.isEnabled();
        mRepeat = AlarmSettings.getRepeat();
        mStartTime = AlarmSettings.getStartTime();
        mDuration = AlarmSettings.getDuration();
        mVolume = AlarmSettings.getVolume();
    }

    /** Stores the dialog's event and sets its next time. */
    protected void saveSettings() {
        AlarmSettings.setEnabled(mEnabled);
        AlarmSettings.setStartTime(mStartTime);
        AlarmSettings.setDuration(mDuration);
        AlarmSettings.setRepeat(mRepeat);
        AlarmSettings.setVolume(mVolume);
        AlarmReceiver.scheduleAlarm(mContext);
    }

    /** The event's id among the scheduled events. */
    protected String getEventId() {
        return ScheduledRecordingManager.ALARM_ID;
    }

    protected int getTitleId() {
        return R.string.alarm_title;
    }

    /** The title of the on/off row. */
    protected int getEnabledTitleId() {
        return R.string.alarm_enabled;
    }

    protected boolean hasVolume() {
        return true;
    }

    public void showDialog(Context context) {
        mContext = context;
        readSettings();
        List<DialogItem> items = new ArrayList<>();
        DialogItem itemTime = new AlarmSettingsDialogHelper$5(this, context.getString(R.string.alarm_time), mEnabled);
        DialogItem itemRepeat = new AlarmSettingsDialogHelper$6(this, context.getString(R.string.alarm_repeat), mEnabled);
        DialogItem itemDuration = new AlarmSettingsDialogHelper$7(this, context.getString(R.string.alarm_duration), mEnabled);
        DialogItem itemVolume = new AlarmSettingsDialogHelper$8(this, context.getString(R.string.alarm_volume), mEnabled);
        mAdapter = new DialogAdapter(context, items);
        DialogItem itemEnabled = new AlarmSettingsDialogHelper$9(this, context.getString(getEnabledTitleId()), true,
                itemDuration, itemRepeat, itemTime, itemVolume, mAdapter);
        itemEnabled.setChecked(mEnabled);
        items.add(itemEnabled);
        items.add(itemTime);
        items.add(itemRepeat);
        items.add(itemDuration);
        if (hasVolume()) {
            items.add(itemVolume);
        }
        mDialog = new AlertDialog.Builder(context).setTitle(getTitleId())
                .setAdapter(mAdapter, new AlarmSettingsDialogHelper$1(this))
                .setPositiveButton(android.R.string.ok, new AlarmSettingsDialogHelper$2(this))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new AlarmSettingsDialogHelper$3(this)).show();
        mDialog.getListView().setOnItemClickListener(new AlarmSettingsDialogHelper$4(this));
    }

    static DialogAdapter _access$000(AlarmSettingsDialogHelper helper) {
        return helper.mAdapter;
    }

    /** OK: the event is saved and set. */
    static void _access$100(AlarmSettingsDialogHelper helper) {
        helper.saveSettings();
        helper.onChanged();
    }

    static void _access$200(AlarmSettingsDialogHelper helper) {
        helper.mDialog = null;
    }

    /** The time row: a time picker. */
    static void _access$300(AlarmSettingsDialogHelper helper) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(helper.mStartTime);
        TimePicker timePicker = new TimePicker(helper.mContext);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(helper.mContext));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_time).setView(timePicker)
                .setPositiveButton(android.R.string.ok, new AlarmSettingsDialogHelper$13(helper, timePicker))
                .setNegativeButton(android.R.string.cancel, new AlarmSettingsDialogHelper$14(helper, timePicker)).show();
    }

    static void _access$402(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mTimeView = view;
    }

    static void _access$500(AlarmSettingsDialogHelper helper) {
        setDescription(helper.mTimeView, DateFormat.getTimeFormat(helper.mContext).format(helper.mStartTime));
    }

    /** The repeat row: the days of the week to pick from. */
    static void _access$600(AlarmSettingsDialogHelper helper) {
        List<DayOfWeekItem> days = new ArrayList<>();
        String[] names = new String[7];
        boolean[] selected = new boolean[7];
        for (TuneInAlarmRepeat day : TuneInAlarmRepeat.values()) {
            if (day != TuneInAlarmRepeat.None) {
                DayOfWeekItem item = new DayOfWeekItem(day, helper.mRepeat);
                names[days.size()] = item.getText();
                selected[days.size()] = item.getSelected();
                days.add(item);
            }
        }
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_repeat)
                .setMultiChoiceItems(names, selected, new AlarmSettingsDialogHelper$10(helper, days))
                .setPositiveButton(android.R.string.ok, new AlarmSettingsDialogHelper$11(helper, days))
                .setNegativeButton(android.R.string.cancel, new AlarmSettingsDialogHelper$12(helper)).show();
    }

    static void _access$702(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mRepeatView = view;
    }

    static void _access$800(AlarmSettingsDialogHelper helper) {
        StringBuilder days = new StringBuilder();
        for (TuneInAlarmRepeat day : TuneInAlarmRepeat.values()) {
            if ((helper.mRepeat & day.value()) != 0) {
                days.append(days.length() > 0 ? ", " : "").append(DateUtils.getDayOfWeekString(day.toCalendarDayOfWeek(), DateUtils.LENGTH_SHORT));
            }
        }
        setDescription(helper.mRepeatView, days.length() > 0 ? days.toString() : helper.mContext.getString(R.string.alarm_once));
    }

    /** The duration row: hours and minutes on a 24-hour time picker. */
    static void _access$900(AlarmSettingsDialogHelper helper) {
        ThemedAlertDialog dialog = new ThemedAlertDialog(helper.mContext);
        TimePicker timePicker = new TimePicker(helper.mContext);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour((int) (helper.mDuration / 3600000));
        timePicker.setCurrentMinute((int) (helper.mDuration / 60000 % 60));
        dialog.setTitle(R.string.alarm_duration);
        dialog.setView(timePicker);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, helper.mContext.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, helper.mContext.getString(android.R.string.cancel),
                new AlarmSettingsDialogHelper$16(helper, timePicker));
        dialog.show();
        // The OK button closes the dialog itself, and only for a duration above zero.
        final AlarmSettingsDialogHelper$15 ok = new AlarmSettingsDialogHelper$15(helper, timePicker, dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DurationOkClickListener(ok, dialog));
    }

    static void _access$1002(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mDurationView = view;
    }

    static void _access$1100(AlarmSettingsDialogHelper helper) {
        setDescription(helper.mDurationView, helper.mContext.getString(R.string.alarm_duration_value,
                helper.mDuration / 3600000, helper.mDuration / 60000 % 60));
    }

    /** The volume row: a seek bar over the music stream's volume steps. */
    static void _access$1200(AlarmSettingsDialogHelper helper) {
        int max = ((AudioManager) helper.mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekBar = new SeekBar(helper.mContext);
        seekBar.setMax(max);
        seekBar.setProgress(helper.mVolume * max / 100);
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_volume).setView(seekBar)
                .setPositiveButton(android.R.string.ok, new AlarmSettingsDialogHelper$17(helper, seekBar, max))
                .setNegativeButton(android.R.string.cancel, new AlarmSettingsDialogHelper$18(helper)).show();
    }

    static void _access$1302(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mVolumeView = view;
    }

    static void _access$1400(AlarmSettingsDialogHelper helper) {
        setDescription(helper.mVolumeView, helper.mVolume + "%");
    }

    static boolean _access$1500(AlarmSettingsDialogHelper helper) {
        return helper.mEnabled;
    }

    static boolean _access$1502(AlarmSettingsDialogHelper helper, boolean enabled) {
        helper.mEnabled = enabled;
        return enabled;
    }

    static void _access$1602(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mEnabledView = view;
    }

    static void _access$1700(AlarmSettingsDialogHelper helper) {
        setDescription(helper.mEnabledView, helper.mContext.getString(helper.mEnabled ? R.string.alarm_on : R.string.alarm_off));
    }

    static int _access$1800(AlarmSettingsDialogHelper helper) {
        return helper.mRepeat;
    }

    static int _access$1802(AlarmSettingsDialogHelper helper, int repeat) {
        helper.mRepeat = repeat;
        return repeat;
    }

    /** A value changed: every row shows its value again. */
    static void _access$1900(AlarmSettingsDialogHelper helper) {
        _access$500(helper);
        _access$800(helper);
        _access$1100(helper);
        _access$1400(helper);
        _access$1700(helper);
        helper.mAdapter.notifyDataSetChanged();
    }

    static String _access$2000(AlarmSettingsDialogHelper helper) {
        return helper.getEventId();
    }

    static long _access$2100(AlarmSettingsDialogHelper helper) {
        return helper.mStartTime;
    }

    static long _access$2102(AlarmSettingsDialogHelper helper, long startTime) {
        helper.mStartTime = startTime;
        return startTime;
    }

    static long _access$2200(AlarmSettingsDialogHelper helper) {
        return helper.mDuration;
    }

    static long _access$2202(AlarmSettingsDialogHelper helper, long duration) {
        helper.mDuration = duration;
        return duration;
    }

    /** Whether the alarm as it stands may be saved. */
    static void _access$2300(AlarmSettingsDialogHelper helper, boolean noConflict) {
        if (helper.mDialog != null) {
            helper.mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(noConflict);
        }
    }

    static void _access$2400(AlarmSettingsDialogHelper helper) {
        _access$2300(helper, false);
        Toast.makeText(helper.mContext, R.string.alarm_conflict, Toast.LENGTH_LONG).show();
    }

    static View _access$2500(TimePicker timePicker) {
        return timePicker.findFocus();
    }

    static void _access$2600(AlarmSettingsDialogHelper helper) {
        _access$500(helper);
    }

    static int _access$2700(AlarmSettingsDialogHelper helper) {
        return helper.mVolume;
    }

    static int _access$2702(AlarmSettingsDialogHelper helper, int volume) {
        helper.mVolume = volume;
        return volume;
    }

    private static void setDescription(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** The duration dialog's OK button, which leaves the dialog open for a zero duration. */
    private static class DurationOkClickListener implements View.OnClickListener {
        private final DialogInterface.OnClickListener mOk;
        private final DialogInterface mDialog;

        DurationOkClickListener(DialogInterface.OnClickListener ok, DialogInterface dialog) {
            mOk = ok;
            mDialog = dialog;
        }

        @Override
        public void onClick(View view) {
            mOk.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

  /**
   * One day in the repeat choice. Its repeat value is counted in the mask only while selected.
   */
  static class DayOfWeekItem
  {
    protected int calendarDay = 0;
    protected TuneInAlarmRepeat code = TuneInAlarmRepeat.None;
    protected boolean selected = false;
  
    public DayOfWeekItem(TuneInAlarmRepeat paramTuneInAlarmRepeat, int paramInt)
    {
      boolean bool = false;
      this.code = paramTuneInAlarmRepeat;
      // Starts selected only when this day's bit is set in the given mask. Mask 0 selects nothing.
      if ((paramTuneInAlarmRepeat.value() & paramInt) != 0)
        bool = true;
      this.selected = bool;
      this.calendarDay = paramTuneInAlarmRepeat.toCalendarDayOfWeek();
    }
  
    public int getCalendarDayOfWeek()
    {
      return this.calendarDay;
    }
  
    public int getDayOfWeekMask()
    {
      // Unselected days give 0, so OR-ing all items yields only the chosen days.
      if (this.selected)
        return this.code.value();
      return 0;
    }
  
    public boolean getSelected()
    {
      return this.selected;
    }
  
    public String getText()
    {
      return DateUtils.getDayOfWeekString(this.calendarDay, 10);
    }
  
    public void setSelected(boolean paramBoolean)
    {
      this.selected = paramBoolean;
    }
  }
}

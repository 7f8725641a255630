/*
 * readSettings copies the stored values into fields, and a list dialog shows one row each for
 * on/off, time, repeat days and duration, plus volume when hasVolume() is true. Each row opens a
 * small picker whose listeners write back into those fields through the static accessors and
 * redraw the row texts. The time, repeat and duration listeners also rerun the conflict check with
 * the event id, start time, duration and repeat mask. A conflict disables the main OK button, and
 * OK calls saveSettings then onChanged. Cancel, back or a touch outside leave the stored settings
 * as they were.
 */
package tunein.ui.actvities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import tunein.library.common.TuneIn;
import tunein.player.TuneInAlarmRepeat;
import tunein.recordings.ScheduledRecordingManager;
import tunein.settings.AlarmSettings;
import tunein.ui.helpers.DialogAdapter;
import tunein.ui.helpers.DialogItem;

import utility.Utils;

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
    /**
     * Read on every row toggle: while false the four value rows are disabled.
     */
    protected boolean mEnabled;
    /**
     * A bit mask: each picked TuneInAlarmRepeat day's value() is or-ed in. Zero means no day and
     * is shown as the once text.
     */
    protected int mRepeat;
    /**
     * A time in milliseconds whose hour and minute are what the time row shows and edits.
     */
    protected long mStartTime;
    /**
     * Milliseconds, shown and edited as hours and minutes, so seconds never appear in the row.
     */
    protected long mDuration;
    /**
     * A percentage from 0 to 100, converted to and from the music stream's volume steps by the
     * volume picker.
     */
    private int mVolume;
    /**
     * The row description views are null until each row's onCreate stores its view, and
     * setDescription skips a null view.
     */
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
        // Runs at the start of each showDialog, so every opening starts from the stored values and
        // drops unsaved edits from an earlier opening.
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
        // Runs only after all five values are stored, so scheduling happens with the new values in
        // place.
        AlarmReceiver.scheduleAlarm(mContext);
    }

    /** The event's id among the scheduled events. */
    protected String getEventId() {
        // Passed as the first argument of every isConflict call in the listeners below.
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
        // When this returns false the volume row is left out, but mVolume is still read and saved
        // as before.
        return true;
    }

    public void showDialog(Context context) {
        mContext = context;
        readSettings();
        List<DialogItem> items = new ArrayList<>();
        // The four value rows start enabled only when the event is on; while they are disabled,
        // ListItemClickListener ignores clicks on them.
        DialogItem itemTime = new TimeItem(this, context.getString(R.string.alarm_time), mEnabled);
        DialogItem itemRepeat = new RepeatItem(this, context.getString(R.string.alarm_repeat), mEnabled);
        DialogItem itemDuration = new DurationItem(this, context.getString(R.string.alarm_duration), mEnabled);
        DialogItem itemVolume = new VolumeItem(this, context.getString(R.string.alarm_volume), mEnabled);
        mAdapter = new DialogAdapter(context, items);
        // The on/off row is always enabled. It gets the other four rows and the adapter so each
        // toggle can enable or disable them and redraw the list.
        DialogItem itemEnabled = new EnabledItem(this, context.getString(getEnabledTitleId()), true,
                itemDuration, itemRepeat, itemTime, itemVolume, mAdapter);
        itemEnabled.setChecked(mEnabled);
        items.add(itemEnabled);
        items.add(itemTime);
        items.add(itemRepeat);
        items.add(itemDuration);
        if (hasVolume()) {
            items.add(itemVolume);
        }
        // Cancel has no listener, so it only closes the dialog and nothing is saved. The dismiss
        // listener runs however the dialog closes.
        mDialog = new AlertDialog.Builder(context).setTitle(getTitleId())
                .setAdapter(mAdapter, new ListClickListener(this))
                .setPositiveButton(android.R.string.ok, new OkClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DismissListener(this)).show();
        // Set after show(), this listener takes over the list's item clicks from the AlertDialog's
        // own handling. A row click then passes the isEnabled check below and leaves the main
        // dialog open instead of closing it.
        mDialog.getListView().setOnItemClickListener(new ListItemClickListener(this));
    }

    static DialogAdapter getAdapter(AlarmSettingsDialogHelper helper) {
        return helper.mAdapter;
    }

    /** OK: the event is saved and set. */
    static void saveAndNotifyChanged(AlarmSettingsDialogHelper helper) {
        helper.saveSettings();
        // onChanged runs only here, after saveSettings, so it always sees the new values stored.
        helper.onChanged();
    }

    static void forgetDialog(AlarmSettingsDialogHelper helper) {
        // From now on setOkEnabled does nothing until showDialog builds a new dialog.
        helper.mDialog = null;
    }

    /** The time row: a time picker. */
    static void showTimePicker(AlarmSettingsDialogHelper helper) {
        Calendar calendar = Calendar.getInstance();
        // The picker starts at mStartTime's hour and minute in the device's time zone. It uses 12-
        // or 24-hour form following the user's setting.
        calendar.setTimeInMillis(helper.mStartTime);
        TimePicker timePicker = new TimePicker(helper.mContext);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(helper.mContext));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Cancel only hides the soft keyboard, so mStartTime changes only through OK.
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_time).setView(timePicker)
                .setPositiveButton(android.R.string.ok, new TimeOkClickListener(helper, timePicker))
                .setNegativeButton(android.R.string.cancel, new TimeCancelClickListener(helper, timePicker)).show();
    }

    static void setTimeView(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mTimeView = view;
    }

    static void updateTimeDescription(AlarmSettingsDialogHelper helper) {
        // Formats mStartTime with the locale's short time format, e.g. 07:30 or 7:30 AM.
        setDescription(helper.mTimeView, DateFormat.getTimeFormat(helper.mContext).format(helper.mStartTime));
    }

    /** The repeat row: the days of the week to pick from. */
    static void showRepeatPicker(AlarmSettingsDialogHelper helper) {
        List<DayOfWeekItem> days = new ArrayList<>();
        String[] names = new String[7];
        boolean[] selected = new boolean[7];
        // Each entry is written at index days.size() before the add, so checkbox i, names[i] and
        // days.get(i) are the same day. RepeatDaysClickListener relies on this when it uses which
        // as a list index. None is skipped, and the arrays have room for seven days.
        for (TuneInAlarmRepeat day : TuneInAlarmRepeat.values()) {
            if (day != TuneInAlarmRepeat.None) {
                DayOfWeekItem item = new DayOfWeekItem(day, helper.mRepeat);
                names[days.size()] = item.getText();
                selected[days.size()] = item.getSelected();
                days.add(item);
            }
        }
        // Checkbox clicks change only the DayOfWeekItem copies. mRepeat changes only when OK
        // combines them, and Cancel drops them.
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_repeat)
                .setMultiChoiceItems(names, selected, new RepeatDaysClickListener(helper, days))
                .setPositiveButton(android.R.string.ok, new RepeatOkClickListener(helper, days))
                .setNegativeButton(android.R.string.cancel, new RepeatCancelClickListener(helper)).show();
    }

    static void setRepeatView(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mRepeatView = view;
    }

    static void updateRepeatDescription(AlarmSettingsDialogHelper helper) {
        StringBuilder days = new StringBuilder();
        for (TuneInAlarmRepeat day : TuneInAlarmRepeat.values()) {
            // Days are added in the enum's declaration order, not the order they were picked. For
            // example, a mask holding the Monday and Friday bits gives the short names joined as
            // "Mon, Fri" in an English locale.
            if ((helper.mRepeat & day.value()) != 0) {
                days.append(days.length() > 0 ? ", " : "").append(DateUtils.getDayOfWeekString(day.toCalendarDayOfWeek(), DateUtils.LENGTH_SHORT));
            }
        }
        // An empty mask shows the once text rather than an empty string.
        setDescription(helper.mRepeatView, days.length() > 0 ? days.toString() : helper.mContext.getString(R.string.alarm_once));
    }

    /** The duration row: hours and minutes on a 24-hour time picker. */
    static void showDurationPicker(AlarmSettingsDialogHelper helper) {
        ThemedAlertDialog dialog = new ThemedAlertDialog(helper.mContext);
        TimePicker timePicker = new TimePicker(helper.mContext);
        timePicker.setIs24HourView(true);
        // For example, 5,400,000 ms gives 5,400,000 / 3,600,000 = 1 hour and 5,400,000 / 60,000 =
        // 90, and 90 % 60 = 30 minutes.
        timePicker.setCurrentHour((int) (helper.mDuration / 3600000));
        timePicker.setCurrentMinute((int) (helper.mDuration / 60000 % 60));
        dialog.setTitle(R.string.alarm_duration);
        dialog.setView(timePicker);
        // OK gets a null listener here, and its real click handler is set after show(). An
        // AlertDialog creates its buttons only when shown, so getButton returns null before that.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, helper.mContext.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, helper.mContext.getString(android.R.string.cancel),
                new DurationCancelClickListener(helper, timePicker));
        dialog.show();
        // The OK button closes the dialog itself, and only for a duration above zero.
        final DurationPickedListener ok = new DurationPickedListener(helper, timePicker, dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DurationOkClickListener(ok, dialog));
    }

    static void setDurationView(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mDurationView = view;
    }

    static void updateDurationDescription(AlarmSettingsDialogHelper helper) {
        // Same split as the picker: whole 3,600,000 ms units give the hours and the remainder
        // gives the minutes. Both are passed as longs into the alarm_duration_value format string.
        setDescription(helper.mDurationView, helper.mContext.getString(R.string.alarm_duration_value,
                helper.mDuration / 3600000, helper.mDuration / 60000 % 60));
    }

    /** The volume row: a seek bar over the music stream's volume steps. */
    static void showVolumePicker(AlarmSettingsDialogHelper helper) {
        // max is the number of volume steps this device has for STREAM_MUSIC.
        int max = ((AudioManager) helper.mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekBar = new SeekBar(helper.mContext);
        seekBar.setMax(max);
        // Percent to steps with integer division, e.g. 60% of a maximum of 15 gives 60 * 15 / 100
        // = 9.
        seekBar.setProgress(helper.mVolume * max / 100);
        new AlertDialog.Builder(helper.mContext).setTitle(R.string.alarm_volume).setView(seekBar)
                .setPositiveButton(android.R.string.ok, new VolumeOkClickListener(helper, seekBar, max))
                .setNegativeButton(android.R.string.cancel, new VolumeCancelClickListener(helper)).show();
    }

    static void setVolumeView(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mVolumeView = view;
    }

    static void updateVolumeDescription(AlarmSettingsDialogHelper helper) {
        // Shown as the stored percentage, e.g. 60%, not in volume steps.
        setDescription(helper.mVolumeView, helper.mVolume + "%");
    }

    static boolean isEventEnabled(AlarmSettingsDialogHelper helper) {
        return helper.mEnabled;
    }

    static boolean setEventEnabled(AlarmSettingsDialogHelper helper, boolean enabled) {
        // This and the other static setters return the value just stored, and the callers here
        // ignore it.
        helper.mEnabled = enabled;
        return enabled;
    }

    static void setEnabledView(AlarmSettingsDialogHelper helper, TextView view) {
        helper.mEnabledView = view;
    }

    static void updateEnabledDescription(AlarmSettingsDialogHelper helper) {
        setDescription(helper.mEnabledView, helper.mContext.getString(helper.mEnabled ? R.string.alarm_on : R.string.alarm_off));
    }

    static int getRepeat(AlarmSettingsDialogHelper helper) {
        return helper.mRepeat;
    }

    static int setRepeat(AlarmSettingsDialogHelper helper, int repeat) {
        helper.mRepeat = repeat;
        return repeat;
    }

    /** A value changed: every row shows its value again. */
    static void updateDescriptions(AlarmSettingsDialogHelper helper) {
        // Each update goes through setDescription, so rows whose onCreate has not run are skipped.
        // notifyDataSetChanged then redraws the list.
        updateTimeDescription(helper);
        updateRepeatDescription(helper);
        updateDurationDescription(helper);
        updateVolumeDescription(helper);
        updateEnabledDescription(helper);
        helper.mAdapter.notifyDataSetChanged();
    }

    static String getEventIdOf(AlarmSettingsDialogHelper helper) {
        return helper.getEventId();
    }

    static long getStartTime(AlarmSettingsDialogHelper helper) {
        return helper.mStartTime;
    }

    static long setStartTime(AlarmSettingsDialogHelper helper, long startTime) {
        helper.mStartTime = startTime;
        return startTime;
    }

    static long getDuration(AlarmSettingsDialogHelper helper) {
        return helper.mDuration;
    }

    static long setDuration(AlarmSettingsDialogHelper helper, long duration) {
        helper.mDuration = duration;
        return duration;
    }

    /** Whether the alarm as it stands may be saved. */
    static void setOkEnabled(AlarmSettingsDialogHelper helper, boolean noConflict) {
        // Once the dismiss listener has cleared mDialog, this does nothing.
        if (helper.mDialog != null) {
            // OK stays disabled until a later time, repeat or duration change passes the conflict
            // check. A volume or on/off change never turns it back on.
            helper.mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(noConflict);
        }
    }

    static void showConflict(AlarmSettingsDialogHelper helper) {
        // OK is disabled before the long toast, so the conflicting values cannot be saved while
        // the message shows.
        setOkEnabled(helper, false);
        Toast.makeText(helper.mContext, R.string.alarm_conflict, Toast.LENGTH_LONG).show();
    }

    static View findFocusedView(TimePicker timePicker) {
        // Returns the picker's child that has focus, or null. The OK listeners use it so a value
        // typed into a field is taken before they read the picker.
        return timePicker.findFocus();
    }

    static void refreshTimeDescription(AlarmSettingsDialogHelper helper) {
        updateTimeDescription(helper);
    }

    static int getVolume(AlarmSettingsDialogHelper helper) {
        return helper.mVolume;
    }

    static int setVolume(AlarmSettingsDialogHelper helper, int volume) {
        helper.mVolume = volume;
        return volume;
    }

    private static void setDescription(TextView view, String text) {
        // A row whose view has not been created yet keeps only the field value, and its onCreate
        // shows it later.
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
            // Passes BUTTON_POSITIVE to the DialogInterface listener, so DurationPickedListener
            // runs as it would for an ordinary dialog button.
            mOk.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

  static class DayOfWeekItem
  {
    protected int calendarDay = 0;
    protected TuneInAlarmRepeat code = TuneInAlarmRepeat.None;
    protected boolean selected = false;
  
    public DayOfWeekItem(TuneInAlarmRepeat day, int repeat)
    {
      this.code = day;
      // selected is true when the day's bit is set in the mask it was built from, i.e. day.value()
      // & repeat is nonzero.
      this.selected = (day.value() & repeat) != 0;
      this.calendarDay = day.toCalendarDayOfWeek();
    }
  
    public int getCalendarDayOfWeek()
    {
      return this.calendarDay;
    }
  
    public int getDayOfWeekMask()
    {
      // Gives the day's bit only while selected, so or-ing every item's result rebuilds the repeat
      // mask from the checkboxes.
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
      // The full day name for the checkbox list; the repeat row uses the short form.
      return DateUtils.getDayOfWeekString(this.calendarDay, DateUtils.LENGTH_LONG);
    }
  
    public void setSelected(boolean selected)
    {
      this.selected = selected;
    }
  }

    static class ListClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;

        ListClickListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Checks only that the index is inside the adapter, not whether the row is enabled.
            if ((which >= 0) && (which < AlarmSettingsDialogHelper.getAdapter(this.helper).getCount()))
                ((DialogItem) AlarmSettingsDialogHelper.getAdapter(this.helper).getItem(which)).onClick();
        }
    }

    static class OkClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;

        OkClickListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        /**
         * Every click calls saveAndNotifyChanged, whichever button or dialog sent it.
         */
        public void onClick(DialogInterface dialog, int which) {
            AlarmSettingsDialogHelper.saveAndNotifyChanged(this.helper);
        }
    }

    //Dismiss listener.  
    static class DismissListener implements DialogInterface.OnDismissListener {
        final AlarmSettingsDialogHelper helper;

        DismissListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        /**
         * Runs forgetDialog on every dismissal, whatever closed the dialog, including back or a touch
         * outside.
         */
        public void onDismiss(DialogInterface dialog) {
            AlarmSettingsDialogHelper.forgetDialog(this.helper);
        }
    }

    static class ListItemClickListener implements AdapterView.OnItemClickListener {
        final AlarmSettingsDialogHelper helper;

        ListItemClickListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks on rows that the on/off toggle disabled have no effect here. After an enabled
            // row's onClick, the adapter is told to redraw the list.
            if ((position >= 0) && (position < AlarmSettingsDialogHelper.getAdapter(this.helper).getCount()) && (((DialogItem) AlarmSettingsDialogHelper.getAdapter(this.helper).getItem(position)).isEnabled())) {
                ((DialogItem) AlarmSettingsDialogHelper.getAdapter(this.helper).getItem(position)).onClick();
                AlarmSettingsDialogHelper.getAdapter(this.helper).notifyDataSetChanged();
            }
        }
    }

    static class TimeItem extends DialogItem
    {
      final AlarmSettingsDialogHelper helper;

      TimeItem(AlarmSettingsDialogHelper helper, String title, boolean enabled)
      {
        // enabled sets whether the row starts clickable, and EnabledItem changes it later.
        super(title, enabled);
        this.helper = helper;
      }

      @Override
      public void onClick()
      {
        // Forwards the row click to showTimePicker on the helper.
        AlarmSettingsDialogHelper.showTimePicker(this.helper);
      }

      public void onCreate()
      {
        // The description view is stored before updateTimeDescription runs, so that call sees this row's view.
        AlarmSettingsDialogHelper.setTimeView(this.helper, getDescriptionView());
        AlarmSettingsDialogHelper.updateTimeDescription(this.helper);
      }
    }

    static class RepeatItem extends DialogItem
    {
      final AlarmSettingsDialogHelper helper;

      RepeatItem(AlarmSettingsDialogHelper helper, String title, boolean enabled)
      {
        super(title, enabled);
        this.helper = helper;
      }

      @Override
      public void onClick()
      {
        // Forwards the row click to showRepeatPicker on the helper.
        AlarmSettingsDialogHelper.showRepeatPicker(this.helper);
      }

      public void onCreate()
      {
        // The description view is stored before updateRepeatDescription runs, so that call sees this row's view.
        AlarmSettingsDialogHelper.setRepeatView(this.helper, getDescriptionView());
        AlarmSettingsDialogHelper.updateRepeatDescription(this.helper);
      }
    }

    static class DurationItem extends DialogItem
    {
      final AlarmSettingsDialogHelper helper;

      DurationItem(AlarmSettingsDialogHelper helper, String title, boolean enabled)
      {
        super(title, enabled);
        this.helper = helper;
      }

      @Override
      public void onClick()
      {
        // Forwards the row click to showDurationPicker on the helper.
        AlarmSettingsDialogHelper.showDurationPicker(this.helper);
      }

      public void onCreate()
      {
        // The description view is stored before updateDurationDescription runs, so that call sees this row's view.
        AlarmSettingsDialogHelper.setDurationView(this.helper, getDescriptionView());
        AlarmSettingsDialogHelper.updateDurationDescription(this.helper);
      }
    }

    static class VolumeItem extends DialogItem
    {
      final AlarmSettingsDialogHelper helper;

      VolumeItem(AlarmSettingsDialogHelper helper, String title, boolean enabled)
      {
        super(title, enabled);
        this.helper = helper;
      }

      @Override
      public void onClick()
      {
        // Forwards the row click to showVolumePicker on the helper.
        AlarmSettingsDialogHelper.showVolumePicker(this.helper);
      }

      public void onCreate()
      {
        // The description view is stored before updateVolumeDescription runs, so that call sees this row's view.
        AlarmSettingsDialogHelper.setVolumeView(this.helper, getDescriptionView());
        AlarmSettingsDialogHelper.updateVolumeDescription(this.helper);
      }
    }

    static class EnabledItem extends DialogItem {
        final AlarmSettingsDialogHelper helper;
        final DialogAdapter adapter;
        final DialogItem itemDuration;
        final DialogItem itemRepeat;
        final DialogItem itemTime;
        final DialogItem itemVolume;

        EnabledItem(AlarmSettingsDialogHelper helper, String title, boolean enabled, DialogItem itemDuration, 
        		DialogItem itemRepeat, DialogItem itemTime, DialogItem itemVolume, DialogAdapter adapter) {
            super(title, enabled);
            this.helper = helper;
            this.itemDuration = itemDuration;
            this.itemRepeat = itemRepeat;
            this.itemTime = itemTime;
            this.itemVolume = itemVolume;
            this.adapter = adapter;
        }

        @Override
        public void onClick() {
            // The flag is flipped first, and every later step reads the new value. Rows disabled here
            // are ignored by the item click listener. This row's and all four descriptions are refreshed
            // and the adapter notified last, so the list redraws with the final state.
            AlarmSettingsDialogHelper.setEventEnabled(this.helper, !AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            setChecked(AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            this.itemDuration.setEnabled(AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            this.itemRepeat.setEnabled(AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            this.itemTime.setEnabled(AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            this.itemVolume.setEnabled(AlarmSettingsDialogHelper.isEventEnabled(this.helper));
            AlarmSettingsDialogHelper.updateEnabledDescription(this.helper);
            AlarmSettingsDialogHelper.updateDurationDescription(this.helper);
            AlarmSettingsDialogHelper.updateTimeDescription(this.helper);
            AlarmSettingsDialogHelper.updateRepeatDescription(this.helper);
            AlarmSettingsDialogHelper.updateVolumeDescription(this.helper);
            this.adapter.notifyDataSetChanged();
        }

        public void onCreate() {
            AlarmSettingsDialogHelper.setEnabledView(this.helper, getDescriptionView());
            // Stores this row's view before updating it, so the on/off text lands in this row.
            AlarmSettingsDialogHelper.updateEnabledDescription(this.helper);
        }
    }

    static class RepeatDaysClickListener implements DialogInterface.OnMultiChoiceClickListener {
        final AlarmSettingsDialogHelper helper;
        final List<DayOfWeekItem> items;

        RepeatDaysClickListener(AlarmSettingsDialogHelper helper, List<DayOfWeekItem> items) {
            this.helper = helper;
            this.items = items;
        }

        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // An index outside the day list is ignored. Only the DayOfWeekItem changes here, never
            // the helper.
            if ((which >= 0) && (which < this.items.size()))
                this.items.get(which).setSelected(isChecked);
        }
    }

    static class RepeatOkClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final List<DayOfWeekItem> items;

        RepeatOkClickListener(AlarmSettingsDialogHelper helper, List<DayOfWeekItem> items) {
            this.helper = helper;
            this.items = items;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Starts at zero, so unchecking every day gives an empty mask, which is shown as the
            // once text.
            int mask = 0;

            // Combine the masks of all selected days
            for (int i = 0; i < this.items.size(); i++)
                mask |= this.items.get(i).getDayOfWeekMask();
            // The stored mask and updateDescriptions are only touched when the mask actually changed.
            if (AlarmSettingsDialogHelper.getRepeat(this.helper) != mask) {
                AlarmSettingsDialogHelper.setRepeat(this.helper, mask);
                AlarmSettingsDialogHelper.updateDescriptions(this.helper);
            }
            // The conflict check is passed the new mask, whether or not it changed.
            if (!TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper.getEventIdOf(this.helper), AlarmSettingsDialogHelper.getStartTime(this.helper), AlarmSettingsDialogHelper.getDuration(this.helper), mask)) {
                // A passing check turns OK back on even if an earlier change had disabled it.
                AlarmSettingsDialogHelper.setOkEnabled(this.helper, true);
                return;
            }
            AlarmSettingsDialogHelper.showConflict(this.helper);
        }
    }

    static class RepeatCancelClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;

        RepeatCancelClickListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        /**
         * Nothing to undo: checkbox changes lived only in the DayOfWeekItem list, which goes away
         * with this dialog.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class TimeOkClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final TimePicker timeCtrl;

        TimeOkClickListener(AlarmSettingsDialogHelper helper, TimePicker timeCtrl) {
            this.helper = helper;
            this.timeCtrl = timeCtrl;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Starts from the current moment, so the start time becomes today's date at the picked
            // hour and minute. Seconds and milliseconds are zeroed, e.g. picking 7:30 gives today
            // at 07:30:00.000 even when that time has already passed.
            Calendar calendar = Calendar.getInstance();
            View focused = AlarmSettingsDialogHelper.findFocusedView(this.timeCtrl);
            int hour;
            int minute;
            int childCount;
            // Moving focus off the field being edited lets the picker take in a value typed there
            // before getCurrentHour and getCurrentMinute read it.
            if (focused != null) {
                focused.requestFocus();
                focused.clearFocus();
            }
            hour = this.timeCtrl.getCurrentHour().intValue();
            minute = this.timeCtrl.getCurrentMinute().intValue();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            AlarmSettingsDialogHelper.setStartTime(this.helper, calendar.getTime().getTime());
            AlarmSettingsDialogHelper.refreshTimeDescription(this.helper);
            // Hides the soft keyboard from each of the picker's direct children once the value is
            // taken.
            childCount = this.timeCtrl.getChildCount();
            for (int i = 0; i < childCount; i++)
                Utils.showKeyboard(this.timeCtrl.getChildAt(i), false);
            AlarmSettingsDialogHelper.updateDescriptions(this.helper);
            // Checks the new start time together with the current duration and repeat mask.
            if (!TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper.getEventIdOf(this.helper), AlarmSettingsDialogHelper.getStartTime(this.helper), AlarmSettingsDialogHelper.getDuration(this.helper), AlarmSettingsDialogHelper.getRepeat(this.helper))) {
                AlarmSettingsDialogHelper.setOkEnabled(this.helper, true);
                return;
            }
            AlarmSettingsDialogHelper.showConflict(this.helper);
        }
    }

    static class TimeCancelClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final TimePicker timeCtrl;

        TimeCancelClickListener(AlarmSettingsDialogHelper helper, TimePicker timeCtrl) {
            this.helper = helper;
            this.timeCtrl = timeCtrl;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Only hides the keyboard; mStartTime keeps its old value.
            int childCount = this.timeCtrl.getChildCount();
            for (int i = 0; i < childCount; i++)
                Utils.showKeyboard(this.timeCtrl.getChildAt(i), false);
        }
    }

    static class DurationPickedListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final ThemedAlertDialog dialog;
        final TimePicker timeCtrl;

        DurationPickedListener(AlarmSettingsDialogHelper helper, TimePicker timeCtrl, ThemedAlertDialog dialog) {
            this.helper = helper;
            this.timeCtrl = timeCtrl;
            this.dialog = dialog;
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            View focused = AlarmSettingsDialogHelper.findFocusedView(this.timeCtrl);
            if (focused != null) {
                focused.requestFocus();
                focused.clearFocus();
            }
            // Duration in milliseconds from the picked hours and minutes
            long duration = 3600 * (this.timeCtrl.getCurrentHour().intValue()) * 1000 + 60 * (this.timeCtrl.getCurrentMinute().intValue()) * 1000;
            // With zero hours and zero minutes, this returns before dismissing, so the picker
            // stays open and mDuration keeps its old value. The picker's hour is at most 23, so
            // the int arithmetic stays in range: 23:59 gives 82,800,000 + 3,540,000 = 86,340,000
            // ms.
            if (duration <= 0)
                return;
            int childCount = this.timeCtrl.getChildCount();
            for (int i = 0; i < childCount; i++)
                Utils.showKeyboard(this.timeCtrl.getChildAt(i), false);
            // The picker closes first; then the new duration is stored and the conflict check sets
            // OK's state from it.
            this.dialog.dismiss();
            AlarmSettingsDialogHelper.setDuration(this.helper, duration);
            if (TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper.getEventIdOf(this.helper), AlarmSettingsDialogHelper.getStartTime(this.helper), AlarmSettingsDialogHelper.getDuration(this.helper), AlarmSettingsDialogHelper.getRepeat(this.helper))) {
                AlarmSettingsDialogHelper.showConflict(this.helper);
            } else {
                AlarmSettingsDialogHelper.setOkEnabled(this.helper, true);
            }
            // Redraws every row once mDuration and the OK button's state are settled.
            AlarmSettingsDialogHelper.updateDescriptions(this.helper);
        }
    }

    static class DurationCancelClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final TimePicker timeCtrl;

        DurationCancelClickListener(AlarmSettingsDialogHelper helper, TimePicker timeCtrl) {
            this.helper = helper;
            this.timeCtrl = timeCtrl;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Only hides the keyboard; mDuration keeps its old value.
            int childCount = this.timeCtrl.getChildCount();
            for (int i = 0; i < childCount; i++)
                Utils.showKeyboard(this.timeCtrl.getChildAt(i), false);
        }
    }

    static class VolumeOkClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;
        final int volumeMax;
        final SeekBar volumeCtrl;

        VolumeOkClickListener(AlarmSettingsDialogHelper helper, SeekBar volumeCtrl, int volumeMax) {
            this.helper = helper;
            this.volumeCtrl = volumeCtrl;
            this.volumeMax = volumeMax;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Volume as a percentage of the seek bar's maximum
            int volume = 100 * this.volumeCtrl.getProgress() / this.volumeMax;
            // Only a changed value is stored and followed by updateDescriptions.
            if (AlarmSettingsDialogHelper.getVolume(this.helper) != volume) {
                AlarmSettingsDialogHelper.setVolume(this.helper, volume);
                AlarmSettingsDialogHelper.updateDescriptions(this.helper);
            }
        }
    }

    static class VolumeCancelClickListener implements DialogInterface.OnClickListener {
        final AlarmSettingsDialogHelper helper;

        VolumeCancelClickListener(AlarmSettingsDialogHelper helper) {
            this.helper = helper;
        }

        /**
         * The seek bar position is dropped and mVolume keeps its old value.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}

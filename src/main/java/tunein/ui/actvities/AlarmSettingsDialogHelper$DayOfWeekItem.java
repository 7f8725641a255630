package tunein.ui.actvities;

import android.text.format.DateUtils;

import tunein.player.TuneInAlarmRepeat;

/**
 * One day in the repeat choice. Its repeat value is counted in the mask only while selected.
 */
class DayOfWeekItem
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

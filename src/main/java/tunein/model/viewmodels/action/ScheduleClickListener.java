/*
 * Builds a calendar edit intent for the scheduled item. It hands the intent to the list listener
 * with the value 0 rather than starting it here.
 */
package tunein.model.viewmodels.action;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;

class ScheduleClickListener implements View.OnClickListener {
    final ScheduleAction action;
    final IViewModelClickListener listener;

    ScheduleClickListener(ScheduleAction scheduleAction, IViewModelClickListener modelViewListener) {
        action = scheduleAction;
        listener = modelViewListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Without a date time, the intent carries no begin or end time.
        if (action.mDateTime != null) {
            long startMillis = action.mDateTime.getMillis();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
            // mDuration is treated as seconds. For example, 1800 puts the end 1,800,000 ms after
            // the start.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startMillis + action.mDuration * 1000);
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        // The title gets a fixed prefix, and the event URL goes into the description.
        intent.putExtra(Events.TITLE, "TuneIn: " + action.mTitle);
        intent.putExtra(Events.DESCRIPTION, action.mEventUrl);

        listener.onItemClick(intent, 0);
    }
}

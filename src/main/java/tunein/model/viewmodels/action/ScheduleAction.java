/*
 * An action carrying a calendar event's start, length in seconds and link. A click goes to a
 * ScheduleClickListener that is given the screen's click listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Puts an event (a show's start and length) into the user's calendar.
 */
public class ScheduleAction extends BaseViewModelAction {
    /**
     * A Joda-Time DateTime, so it carries its own time zone.
     */
    @Expose
    @SerializedName("DateTime")
    public DateTime mDateTime;
    /**
     * In seconds.
     */
    @Expose
    @SerializedName("Duration")
    public long mDuration;
    @Expose
    @SerializedName("EventUrl")
    public String mEventUrl;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new ScheduleClickListener(this, clickListener);
    }
}

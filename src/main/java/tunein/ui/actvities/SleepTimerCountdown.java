package tunein.ui.actvities;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import tunein.library.common.TuneIn;
import tunein.ui.helpers.UIUtils;

/**
 * Countdown that ticks out the time until the sleep timer expires.
 * @see SettingsSleepTimer
 */
class SleepTimerCountdown implements Runnable {

    final SettingsSleepTimer timer;
    final Context context;
    final TextView textTime;

    private long mRemaining = 0;

    /**
     * Initializes an instance of {@link SleepTimerCountdown}.
     *
     * @param aTimer  the timer that created this countdown
     * @param aContext the context in which the timer was started
     * @param aText    the text view in which to write the countdown text.
     */
    SleepTimerCountdown(final SettingsSleepTimer aTimer, final Context aContext, final TextView aText) {
        timer = aTimer;
        context = aContext;
        textTime = aText;

        // The remaining time is read only once here. After that it counts down locally by 1000 ms
        // per tick without being re-read.
        mRemaining = TuneIn.get().getSleepTimerManager().getRemaining(context);
    }

    /**
     * Update the countdown text.
     */
    public void run() {
        if (mRemaining > 0) {
            // Milliseconds are truncated to seconds. For example, 90500 shows as 90.
            textTime.setText(UIUtils.formatTime((int) (mRemaining / 1000)));
            textTime.setVisibility(View.VISIBLE);
            mRemaining -= 1000;
            Handler handler = timer.handler;
            // With no handler, no further tick is posted and the text stops updating.
            if (handler != null) {
                handler.postDelayed(SleepTimerCountdown.this, 1000);
            }
        } else {
            // Once the countdown reaches zero, the dialog is closed.
            if (timer.dialog != null) {
                timer.dialog.dismiss();
            }
        }
    }
}

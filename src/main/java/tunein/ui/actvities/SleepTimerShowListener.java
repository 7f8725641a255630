package tunein.ui.actvities;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Show handler that fills in the remaining time once the dialog is shown.
 * @see SettingsSleepTimer
 */
class SleepTimerShowListener implements DialogInterface.OnShowListener {

    final Context context;
    final SettingsSleepTimer timer;

    /**
     * Initializes an instance of {@link SleepTimerShowListener}.
     *
     * @param aTimer    the timer which this handler is attached to
     * @param aContext  the context used to read the remaining time
     */
    SleepTimerShowListener(final SettingsSleepTimer aTimer, final Context aContext) {
        timer = aTimer;
        context = aContext;
    }

    /**
     * Show the remaining time in the dialog's secondary title.
     * @param dialog ignored
     */
    public void onShow(final DialogInterface dialog) {
        // The dialog may already be gone when this runs, and then nothing is written. The
        // remaining time goes into the dialog's secondary title view.
        if (timer.dialog != null) {
            final TextView duration = timer.dialog.getTitleSecondaryView();
            timer.updateRemainingText(context, duration);
        }
    }
}

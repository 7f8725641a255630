package tunein.ui.actvities;

import android.content.DialogInterface;

/**
 * Click handler that swallows click events delivered to the Sleep Timer dialog.
 * @see SettingsSleepTimer
 */
class SleepTimerNoOpClickListener implements DialogInterface.OnClickListener {

    final SettingsSleepTimer timer;

    /**
     * Initializes an instance of {@link SleepTimerNoOpClickListener}.
     * @param aTimer the timer for which this handle is configured
     */
    SleepTimerNoOpClickListener(final SettingsSleepTimer aTimer) {
        // A click handled here changes neither the timer nor the dialog. Closing is left to the
        // dialog's own behaviour.
        timer = aTimer;
    }

    /**
     * Swallow the click event.
     * @param dialog ignored
     * @param which ignored
     */
    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing.
    }
}

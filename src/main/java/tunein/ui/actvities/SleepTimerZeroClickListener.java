package tunein.ui.actvities;

import android.content.DialogInterface;

/**
 * Click handler that zeros out the sleep timer.
 * @see SettingsSleepTimer
 */
class SleepTimerZeroClickListener implements DialogInterface.OnClickListener {

    final SettingsSleepTimer timer;

    /**
     * Initializes an instance of {@link SleepTimerZeroClickListener}.
     * @param aTimer the sleep timer to configure
     */
    SleepTimerZeroClickListener(final SettingsSleepTimer aTimer) {
        timer = aTimer;
    }

    /**
     * Zero out the timer.
     * @param dialog ignored
     * @param which ignored
     */
    public void onClick(final DialogInterface dialog, final int which) {
        // A zero duration goes through the same path as any other choice. This listener does not
        // dismiss the dialog itself.
        timer.onNewDuration(0L);
    }
}

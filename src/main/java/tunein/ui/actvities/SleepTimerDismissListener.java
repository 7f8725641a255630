package tunein.ui.actvities;

import android.content.DialogInterface;

/**
 * Dismiss handler that notifies the sleep timer settings when the dialog closes.
 * @see SettingsSleepTimer
 */
class SleepTimerDismissListener implements DialogInterface.OnDismissListener {

    final SettingsSleepTimer timer;

    /**
     * Initializes an instance of {@link SleepTimerDismissListener}.
     * @param aTimer the timer to notify when the dialog is dismissed
     */
    SleepTimerDismissListener(final SettingsSleepTimer aTimer) {
        timer = aTimer;
    }

    /**
     * Notify the timer that the dialog was dismissed.
     * @param dialog ignored
     */
    public void onDismiss(final DialogInterface dialog) {
        // Runs on every close, whether it comes from a selection, from cancel or from the
        // countdown reaching zero.
        timer.onDialogDismissed();
    }
}

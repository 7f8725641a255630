package tunein.ui.actvities;

import android.content.DialogInterface;

import java.util.List;

/**
 * Click handler that resets the Sleep Timer to one of its standard values.
 * @see SettingsSleepTimer
 */
class SleepTimerDurationClickListener implements DialogInterface.OnClickListener {

    final SettingsSleepTimer timer;
    final List items;

    /**
     * Initializes an instance of {@link SleepTimerDurationClickListener}.
     * @param timer the timer attached to this listener
     * @param items the items that define the listener's behaviour
     */
    SleepTimerDurationClickListener(final SettingsSleepTimer timer, final List items) {
        this.timer = timer;
        this.items = items;
    }

    /**
     * Callback method which resets the timer.
     * @param d the dialog to close
     * @param i the index of the selected item
     */
    public void onClick(final DialogInterface d, final int i) {
        // An index outside the list is ignored and leaves the dialog open. Each item must be a
        // SleepTimerItem, or the cast fails.
        if (i >= 0 && i < items.size()) {
            // The dialog is dismissed only after the new duration has been applied.
            timer.onNewDuration(((SleepTimerItem) items.get(i)).getDuration());
            d.dismiss();
        }
    }
}

package tunein.ui.actvities;

import android.content.Context;

/**
 * Item that can be shown in the Sleep Timer dialog.
 * @see SettingsSleepTimer
 */
class SleepTimerItem {

    protected Context context = null;
    protected long duration = 0;

    /**
     * Initializes an instance of {@link SleepTimerItem}.
     *
     * @param aDuration how long the timer should be set, in milliseconds
     * @param aContext  the context used to load the display text
     */
    public SleepTimerItem(long aDuration, Context aContext) {
        duration = aDuration;
        context = aContext;
    }

    /**
     * Get the duration in milliseconds.
     * @return long
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Get the name of the timer.
     * @return the value to display
     */
    public String getText() {
        String m = null;
        boolean uc = false;
        String msgFormat = context.getString(R.string.title_sleep_in_minutes);

        // The lower-case token gives plain minutes. The upper-case token pads them to two digits,
        // so 5 becomes "05".
        int idxToken = msgFormat.indexOf("%(m)%");
        if (idxToken < 0) {
            idxToken = msgFormat.indexOf("%(M)%");
            uc = true;
        }

        if (idxToken >= 0) {
            // Truncates to whole minutes. For example, 90000 ms gives 1.
            int min = (int) (duration / 1000 / 60);
            // The 5 skips the token, since both tokens are five characters long.
            m = msgFormat.substring(0, idxToken) + String.format(uc ? "%02d" : "%d", min) + msgFormat.substring(idxToken + 5);
        } else {
            // Without a token, the format text is shown as it is.
            m = msgFormat;
        }

        return (m);
    }
}

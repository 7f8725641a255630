package tunein.ui.actvities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tunein.library.common.TuneIn;

/**
 * The sleep timer dialog: a choice of durations, a button that turns the timer off, and the time
 * left counting down in the title while it shows.
 */
public class SettingsSleepTimer {
    private static final int[] DURATIONS_IN_MINUTES = { 1, 15, 30, 45, 60, 90, 120 };

    private final Context mContext;
    /** Runs the countdown while the dialog shows; null otherwise. */
    Handler handler;
    SleepTimerDialog dialog;

    /** The shown dialog and the secondary line of its title. */
    static class SleepTimerDialog {
        private final AlertDialog mDialog;
        private final TextView mTitleSecondary;

        SleepTimerDialog(AlertDialog dialog, TextView titleSecondary) {
            mDialog = dialog;
            mTitleSecondary = titleSecondary;
        }

        TextView getTitleSecondaryView() {
            return mTitleSecondary;
        }

        void dismiss() {
            mDialog.dismiss();
        }
    }

    public SettingsSleepTimer(Context context) {
        mContext = context;
    }

    public void show() {
        List<SleepTimerItem> items = new ArrayList<>();
        String[] names = new String[DURATIONS_IN_MINUTES.length];
        for (int i = 0; i < names.length; i++) {
            items.add(new SleepTimerItem(DURATIONS_IN_MINUTES[i] * 60000L, mContext));
            names[i] = items.get(i).getText();
        }
        View title = LayoutInflater.from(mContext).inflate(R.layout.sleep_timer_title, null);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCustomTitle(title)
                .setItems(names, new SleepTimerDurationClickListener(this, items))
                .setPositiveButton(R.string.sleep_timer_off, new SleepTimerZeroClickListener(this))
                .setNegativeButton(R.string.confirm_cancel, new SleepTimerNoOpClickListener(this))
                .create();
        alertDialog.setOnShowListener(new SleepTimerShowListener(this, mContext));
        alertDialog.setOnDismissListener(new SleepTimerDismissListener(this));
        handler = new Handler();
        dialog = new SleepTimerDialog(alertDialog, (TextView) title.findViewById(R.id.sleep_timer_remaining));
        alertDialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void onDialogDismissed() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dialog = null;
    }

    void onNewDuration(long duration) {
        TuneIn.get().getSleepTimerManager().setTimer(mContext, duration);
    }

    /** Counts the time left down in the view while a timer runs; hides the view otherwise. */
    void updateRemainingText(Context context, TextView textView) {
        if (handler != null && TuneIn.get().getSleepTimerManager().getRemaining(context) > 0) {
            handler.post(new SleepTimerCountdown(this, context, textView));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}

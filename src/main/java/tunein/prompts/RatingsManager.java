package tunein.prompts;

import android.app.Activity;
import android.content.DialogInterface;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;
import utility.Utils;

/**
 * Keeps what the ratings prompt depends on in the main settings: whether the config enables it,
 * the config's prompt value, and counts of plays and stops; builds the prompt itself.
 */
public class RatingsManager {
    private static final String CONFIG_ENABLED = "ratings.prompt.enabled";
    private static final String PROMPT_VALUE = "ratings.prompt.value";
    private static final String PLAY_COUNT = "ratings.playCount";
    private static final String STOP_COUNT = "ratings.stopCount";
    private static RatingsManager sInstance;

    public static synchronized RatingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new RatingsManager();
        }
        return sInstance;
    }

    private Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public void setRatingsPromptConfigEnabled(boolean enabled) {
        settings().writePreference(CONFIG_ENABLED, enabled);
    }

    public void setRatingsPromptValue(String value) {
        settings().writePreference(PROMPT_VALUE, value);
    }

    public synchronized void trackPlayAction() {
        Settings settings = settings();
        settings.writePreference(PLAY_COUNT, settings.readPreference(PLAY_COUNT, 0) + 1);
    }

    public synchronized void trackStopAction() {
        Settings settings = settings();
        settings.writePreference(STOP_COUNT, settings.readPreference(STOP_COUNT, 0) + 1);
    }

    /**
     * Asks on the screen in front whether the user loves the app: yes opens the app's store page,
     * no closes the prompt.
     */
    public void buildLovePrompt() {
        Activity activity = TuneIn.get().getCurrentActivity();
        ThemedAlertDialog dialog = new ThemedAlertDialog(activity);
        dialog.setMessage(activity.getString(R.string.love_prompt_message, activity.getString(R.string.app_name)));
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes), new StorePageClickListener(activity));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /** Opens the app's page in the store. */
    private static class StorePageClickListener implements DialogInterface.OnClickListener {
        private final Activity mActivity;

        StorePageClickListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Utils.launchUrl(mActivity, "market://details?id=" + mActivity.getPackageName());
        }
    }
}

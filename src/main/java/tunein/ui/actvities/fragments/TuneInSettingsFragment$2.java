package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.library.push.PushNotificationUtility;
import tunein.library.push.PushRegistrationType;
import tunein.settings.PushSettings;

class TuneInSettingsFragment$2 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final PushNotificationUtility val$util;

    TuneInSettingsFragment$2(TuneInSettingsFragment tuneinsettingsfragment, PushNotificationUtility pushnotificationutility) {
        this.this$0 = tuneinsettingsfragment;
        val$util = pushnotificationutility;
    }

    /**
     * Checked means push was just switched on. The stored push state is cleared first, so
     * registration starts from an empty state.
     */
    public boolean onPreferenceClick(Preference preference) {
        if (((SwitchPreference) preference).isChecked()) {
            PushSettings.clearPushNotificationsState(this$0.getActivity());
            val$util.registerForPushNotificationsWithProvider(PushRegistrationType.Register);
        } else {
            PushSettings.setPushRegistered(false);
            val$util.registerForPushNotificationsWithProvider(PushRegistrationType.Unregister);
        }
        return true;
    }
}

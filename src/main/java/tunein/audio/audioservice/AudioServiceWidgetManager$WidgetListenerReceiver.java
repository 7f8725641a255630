package tunein.audio.audioservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tunein.log.LogHelper;

class WidgetListenerReceiver extends BroadcastReceiver {
    private final AudioServiceWidgetManager manager;

    WidgetListenerReceiver(AudioServiceWidgetManager manager) {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        // Receivers can be handed a null intent; nothing to do then.
        if (intent == null) {
            return;
        }

        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                AudioServiceWidgetManager._access$102(manager, false);
                AudioServiceWidgetManager._access$502(manager, true);
                break;
            // Widgets are refreshed on screen on only when the manager's check passes; either way
            // the same flag as on screen off is set true afterwards.
            case Intent.ACTION_SCREEN_ON:
                AudioServiceWidgetManager._access$102(manager, true);
                if (AudioServiceWidgetManager._access$200(manager)) {
                    LogHelper.d(AudioServiceWidgetManager._access$300(), "Received ACTION_SCREEN_ON. Updating widgets");
                    AudioServiceWidgetManager._access$400(manager);
                }
                AudioServiceWidgetManager._access$502(manager, true);
                break;
            // App-defined action, not a system one.
            case "updateRecents":
                AudioServiceWidgetManager._access$600(manager);
                break;
        }
    }
}

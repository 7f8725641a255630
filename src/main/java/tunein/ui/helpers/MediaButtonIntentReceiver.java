package tunein.ui.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import tunein.mediasession.MediaBrowserMediaSessionHelper;
import tunein.mediasession.MediaSessionCompatCallback;
import tunein.mediasession.MediaSessionManager;

/**
 * Takes the media buttons (headset, Bluetooth, lock screen) sent to the app and hands them to the
 * media session the app's media-session manager owns (below API 21, to the compat callback), whose
 * callback turns them into session commands.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < 21) {
            new MediaSessionCompatCallback(new MediaBrowserMediaSessionHelper(context)).onMediaButtonEvent(intent);
        } else {
            MediaSessionManager.getInstance(context).dispatchMediaButtonEvent(intent);
        }
    }
}

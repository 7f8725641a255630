package tunein.ui.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tunein.mediasession.MediaBrowserMediaSessionHelper;
import tunein.mediasession.MediaSessionCompatCallback;

/**
 * Takes the media buttons (headset, Bluetooth, lock screen) sent to the app and hands them to the
 * media session callback, which turns them into session commands.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new MediaSessionCompatCallback(new MediaBrowserMediaSessionHelper(context)).onMediaButtonEvent(intent);
    }
}

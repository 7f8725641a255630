/*
 * Receives follow and unfollow broadcasts and passes the change, with the "guideId" extra, to the
 * controller's audio session. Any other action is ignored.
 */
package tunein.audio.audioservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tunein.log.LogHelper;

class FollowReceiver extends BroadcastReceiver
{
    private final AudioPlayerController controller;

    FollowReceiver(final AudioPlayerController controller) {
        this.controller = controller;
    }

    public void onReceive(final Context context, final Intent intent) {
        LogHelper.d(AudioPlayerController.getLogTag(), "FollowReceiver.onReceive: " + intent.getAction());
        // getStringExtra returns null when the extra is absent, so onFollowChange can receive a
        // null id.
        final String stringExtra = intent.getStringExtra("guideId");
        switch (intent.getAction()) {
            case "tunein.network.controller.FollowController.FOLLOW":
                this.controller.getAudioSession().onFollowChange(true, stringExtra);
                return;
            case "tunein.network.controller.FollowController.UNFOLLOW":
                this.controller.getAudioSession().onFollowChange(false, stringExtra);
                return;
            default:
                return;
        }
    }
}

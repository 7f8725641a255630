/*
 * Posts notifications through NotificationCompat without any media-style layout. showMedia reduces
 * the now-playing data to a basic text notification with title and description that opens the
 * player activity, and it ignores the button state resolver. showBasic replaces the built
 * notification's flags with getFlags() before posting it through show().
 */
package tunein.library.common;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import tunein.intents.IntentFactory;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;

public class StatusPreJB extends Status {

    public StatusPreJB(boolean enableVoiceSearch, boolean showLiveNowShortcut, int smallIconId, int flags, Context context, int itemLayoutId) {
        super(enableVoiceSearch, showLiveNowShortcut, smallIconId, flags, context, itemLayoutId);
    }

    @Override
    public int getImageDimension() {
        // Fixed image size, the same on every screen density.
        return 145;
    }

    @Override
    public Notification showBasic(Intent shownIntent, String baseTitle, String baseInfo) {
        // setNumber(15) attaches the same count to every basic notification.
        Notification notification = new NotificationCompat.Builder(this.mAppContext).setContentTitle(baseTitle).setContentText(baseInfo).setTicker(baseTitle).setNumber(15).setSmallIcon(this.mSmallIconId).setContentIntent(getContentIntent(shownIntent)).build();
        notification.flags = getFlags();
        show(notification);
        return notification;
    }

    @Override
    public Notification showMedia(NowPlayingInfoResolver infoResolver, PlayerButtonStateResolver stateResolver) {
        IntentFactory factory = new IntentFactory();
        return showBasic(factory.buildPlayerActivityIntent(this.mAppContext, true), infoResolver.getTitle(), infoResolver.getDescription());
    }
}

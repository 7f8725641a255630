/*
 * Builds and posts Android notifications on API 21 and later: a promo notification with expandable
 * big text, and a media transport notification in MediaStyle linked to the app's media session
 * token. showMedia reads the title, description and cast name from a NowPlayingInfoResolver. It
 * asks setupActions to add follow and transport buttons from a PlayerButtonStateResolver, and the
 * returned indices pick which buttons the compact view shows. Both paths start from getBuilder,
 * replace the built notification's flags with getFlags(), then post it through show() from the
 * parent class.
 */
package tunein.library.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.mediasession.MediaSessionManager;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;

@TargetApi(21)
public class StatusForL extends MediaImageStatus {

    public StatusForL(boolean enableVoiceSearch, boolean displayShortCut, int smallIconId, int flags, Context context, int itemLayoutId) {
        // The icon width is computed in a static helper because it must be ready before the
        // superclass constructor runs, when no instance fields are usable yet.
        super(enableVoiceSearch, displayShortCut, smallIconId, flags, context, itemLayoutId, getEstimatedIconWidth(context));
    }

    private Notification.Action getAction(int titleId, Intent intent, int icon) {
        // Action.Builder takes a PendingIntent, so the raw intent is wrapped by getServiceIntent;
        // the label is resolved from the app context's string resources.
        return new Notification.Action.Builder(icon, this.mAppContext.getString(titleId), getServiceIntent(intent)).build();
    }

    private static int getEstimatedIconWidth(Context context) {
        // Doubles the width that getIconWidth reports for this resource id.
        return 2 * getIconWidth(context, 17104901);
    }

    private Notification.Action getFollowAction(Intent intent) {
        return getAction(R.string.notification_follow, intent, R.drawable.ic_notification_follow);
    }

    private Notification.Action getPauseAction(Intent intent) {
        return getAction(R.string.notification_pause, intent, R.drawable.ic_notification_pause);
    }

    private Notification.Action getPlayAction(Intent intent) {
        return getAction(R.string.notification_play, intent, R.drawable.ic_notification_play);
    }

    private Notification.Action getStopAction(Intent intent) {
        return getAction(R.string.notification_stop, intent, R.drawable.ic_notification_stop);
    }

    private Notification.Action getUnfollowAction(Intent intent) {
        return getAction(R.string.notification_unfollow, intent, R.drawable.ic_notification_unfollow);
    }

    /**
     * Adds up to four actions in a fixed order (follow or unfollow, pause, play, stop) and returns
     * the indices of the actions for the compact media view. Example: follow enabled plus pause
     * and stop gives count 2 and offset 1, so {1, 2}; pause alone gives {0}.
     */
    private int[] setupActions(Notification.Builder builder, PlayerButtonStateResolver mediaResolver) {
        boolean hasFollowAction = false;
        if (mediaResolver.isEnabled(32)) {
            int state = mediaResolver.getState(32);
            // The follow button's state picks the label: state 1 adds Unfollow, state 2 adds
            // Follow, and any other state throws. A resolver that enables this button must
            // therefore report one of those two states.
            switch (state) {
            case 1:
                builder.addAction(getUnfollowAction(mediaResolver.getButtonAction(32)));
                break;
            case 2:
                builder.addAction(getFollowAction(mediaResolver.getButtonAction(32)));
                break;
            default:
                throw new RuntimeException("Invalid state for follow button: " + state);
            }
            hasFollowAction = true;
        }
        int count = 0;
        if (mediaResolver.isEnabled(4)) {
            builder.addAction(getPauseAction(mediaResolver.getButtonAction(4)));
            count = 0 + 1;
        }
        if (mediaResolver.isEnabled(1)) {
            builder.addAction(getPlayAction(mediaResolver.getButtonAction(1)));
            count++;
        }
        if (mediaResolver.isEnabled(2)) {
            builder.addAction(getStopAction(mediaResolver.getButtonAction(2)));
            count++;
        }
        // Transport actions come after the optional follow action
        int followOffset = 0;
        if (hasFollowAction) {
            followOffset = 1;
        }
        // Only one or two transport actions are mapped into the compact view. With none or all
        // three, the compact view gets just the follow slot when it exists, otherwise an empty
        // array.
        switch (count) {
        case 1:
            return new int[] { followOffset };
        case 2:
            return new int[] { followOffset, followOffset + 1 };
        }
        if (hasFollowAction) {
            return new int[] { 0 };
        }
        return new int[0];
    }

    public Notification.Builder getBuilder(String category) {
        Notification.Builder builder = new Notification.Builder(this.mAppContext);
        return builder.setCategory(category).setVisibility(Notification.VISIBILITY_PUBLIC).setSmallIcon(this.mSmallIconId).setColor(ContextCompat.getColor(this.mAppContext, R.color.notification_accent));
    }

    @Override
    public Notification showBasic(Intent shownIntent, String baseTitle, String baseInfo) {
        Notification notification = getBuilder("promo").setContentTitle(baseTitle).setContentText(baseInfo).setContentIntent(getContentIntent(shownIntent)).setStyle(new Notification.BigTextStyle().bigText(baseInfo)).setVisibility(Notification.VISIBILITY_PUBLIC).build();
        notification.flags = getFlags();
        show(notification);
        return notification;
    }

    @Override
    protected Notification showMedia(NowPlayingInfoResolver infoResolver, PlayerButtonStateResolver mediaResolver, Bitmap largeIcon) {
        Notification.Builder builder = getBuilder("transport");
        String title = infoResolver.getTitle();
        String description = infoResolver.getDescription();
        // Clears the description when it equals a non-null title, so the same text is not shown
        // twice. A null description also frees the content text slot for the cast label below.
        if (!(title == null || !title.equals(description))) {
            description = null;
        }
        int[] actions = setupActions(builder, mediaResolver);
        Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
        // The session token lets the system tie this notification to the app's media session.
        mediaStyle.setMediaSession(MediaSessionManager.getInstance(this.mAppContext).getToken());
        mediaStyle.setShowActionsInCompactView(actions);
        builder.setStyle(mediaStyle);
        builder.setContentIntent(getContentIntent(new IntentFactory().buildPlayerActivityIntent(this.mAppContext, true)));
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(title).setContentText(description).setTicker(title).setShowWhen(false);
        String castName = infoResolver.getCastName();
        // With a cast name, the localized casting label becomes the content text when the
        // description is null, otherwise it goes into the sub text.
        if (!TextUtils.isEmpty(castName)) {
            String displayName = this.mAppContext.getResources().getString(R.string.notification_casting, new Object[] { castName });
            if (description == null) {
                builder.setContentText(displayName);
            } else {
                builder.setSubText(displayName);
            }
        }
        Notification notification = builder.build();
        // Flags are assigned after build, replacing whatever the builder set.
        notification.flags = getFlags();
        show(notification);
        return notification;
    }
}

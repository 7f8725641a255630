/*
 * Builds media notifications with custom layouts. showMedia fills a small and a large RemoteViews
 * layout with title, description, artwork and player buttons, then posts through the base class;
 * showBasic posts a plain title-and-text notification. Button icons come from feature-provider
 * resource ids, with built-in drawables as defaults. Each active button's click is a service
 * PendingIntent built from the action the button state supplies. The artwork width is the
 * status-bar icon size, read at construction.
 */
package tunein.library.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RemoteViews;

import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;
import tunein.services.featureprovider.FeatureProviderUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class StatusForJB extends MediaImageStatus {

    private static final String REMOTE_VIEWS_SET_ENABLED = "setEnabled";

    public StatusForJB(boolean ongoing, boolean autoCancel, int smallIconId, int largeIconId, Context context, int id) {
        // If the icon size cannot be read, the width is 0 and the logo URL is used unresized.
        super(ongoing, autoCancel, smallIconId, largeIconId, context, id, getIconWidth(context, R.dimen.status_bar_icon_size));
    }

    /**
     * Fills one layout; showMedia calls it for both layouts so they show the same text, image and
     * buttons.
     */
    private void bindRemoteViews(NowPlayingInfoResolver nowPlaying, PlayerButtonStateResolver playerButtonState, Bitmap largeBitmap, RemoteViews customView) {
        // A themed wrapper of its own, so that feature-provider resource lookups resolve against the
        // notification theme and the application's theme stays as it is.
        final ContextWrapper context = new ContextThemeWrapper(mAppContext, R.style.AppNotificationTheme);
        context.setTheme(R.style.AppNotificationTheme);

        customView.setTextViewText(R.id.notification_title, nowPlaying.getTitle());
        customView.setTextViewText(R.id.notification_description, nowPlaying.getDescription());
        customView.setImageViewBitmap(R.id.notification_image, largeBitmap);

        // Button 1 is play/pause, 2 is stop, 32 is preset
        if (playerButtonState.isEnabled(1)) {
            // The play slot shows play when button 1 is enabled and falls back to button 2's
            // action when only that is enabled. Otherwise it shows a disabled play icon, so the
            // slot stays visible in every case.
            showButton(customView, R.id.notification_play, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonPlay", R.drawable.status_bar_basic_play_light, context), playerButtonState.getButtonAction(1));
        } else if (playerButtonState.isEnabled(2)) {
            showButton(customView, R.id.notification_play, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonStop", R.drawable.ic_player_stop_light, context), playerButtonState.getButtonAction(2));
        } else {
            disableButton(customView, R.id.notification_play, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonPlay", R.drawable.status_bar_basic_play_light, context));
        }

        // With button 2 enabled and button 1 disabled, the stop action appears twice: in the play
        // slot with a stop icon and in the stop slot with a close icon.
        if (playerButtonState.isEnabled(2)) {
            showButton(customView, R.id.notification_stop, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonClose", R.drawable.ic_action_cancel_light_small, context), playerButtonState.getButtonAction(2));
        } else {
            hideButton(customView, R.id.notification_stop);
        }

        if (playerButtonState.isEnabled(32)) {
            // State 2 shows the add-preset star and state 1 the remove-preset star; any other
            // state neither shows nor hides the preset view here.
            switch (playerButtonState.getState(32)) {
                case 2:
                    showButton(customView, R.id.notification_preset, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonAddPreset", R.drawable.status_bar_icon_star_dark, context), playerButtonState.getButtonAction(32));
                    break;
                case 1:
                    showButton(customView, R.id.notification_preset, FeatureProviderUtils.getResourceId("FeatureProvider.Player.UI.Notification.ResourceIdButtonRemovePreset", R.drawable.status_bar_icon_star_selected_dark, context), playerButtonState.getButtonAction(32));
                    break;
            }
        } else {
            hideButton(customView, R.id.notification_preset);
        }
    }

    /**
     * Unlike hideButton, this keeps the view visible but disabled and attaches no click intent.
     */
    private void disableButton(RemoteViews customView, int buttonResId, int imageResId) {
        customView.setImageViewResource(buttonResId, imageResId);
        customView.setBoolean(buttonResId, REMOTE_VIEWS_SET_ENABLED, false);
        customView.setViewVisibility(buttonResId, View.VISIBLE);
    }

    private RemoteViews getLargeContentView() {
        return new RemoteViews(mAppContext.getPackageName(), R.layout.notification_music_player_large);
    }

    private RemoteViews getSmallContentView() {
        return new RemoteViews(mAppContext.getPackageName(), R.layout.notification_music_player_small);
    }

    /**
     * GONE instead of INVISIBLE, so the hidden button takes no space in the layout.
     */
    private void hideButton(RemoteViews customView, int buttonResId) { customView.setViewVisibility(buttonResId, View.GONE); }

    /**
     * A null action gives a null PendingIntent from getServiceIntent, which is attached as it is.
     */
    private void showButton(RemoteViews customView, int buttonResId, int imageResId, Intent buttonIntent) {
        customView.setImageViewResource(buttonResId, imageResId);
        customView.setBoolean(buttonResId, REMOTE_VIEWS_SET_ENABLED, true);
        PendingIntent pendingIntent = getServiceIntent(buttonIntent);
        customView.setOnClickPendingIntent(buttonResId, pendingIntent);
        customView.setViewVisibility(buttonResId, View.VISIBLE);
    }

    @Override
    public Notification showBasic(Intent pendingIntent, String title, String description) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext)
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(mSmallIconId)
                .setContentIntent(getContentIntent(pendingIntent));

        Notification notification = builder.build();

        // Overwrites any flags the builder set, so only the auto-cancel and ongoing choices from
        // the constructor apply.
        notification.flags = getFlags();

        show(notification);

        return notification;
    }

    @Override
    protected Notification showMedia(NowPlayingInfoResolver nowPlaying, PlayerButtonStateResolver playerButtonState, Bitmap largeBitmap) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext)
                .setContentTitle(nowPlaying.getTitle())
                .setContentText(nowPlaying.getDescription())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(mSmallIconId)
                .setTicker(nowPlaying.getTitle())
                .setContentIntent(getContentIntent(new IntentFactory().buildPlayerActivityIntent(mAppContext, true)));

        // A null bitmap passed by a caller falls back to the cached default logo.
        if (largeBitmap == null) {
            largeBitmap = getDefaultLogo();
        }

        // Large icon of the notification
        builder.setLargeIcon(largeBitmap);

        RemoteViews smallContentView = getSmallContentView();
        bindRemoteViews(nowPlaying, playerButtonState, largeBitmap, smallContentView);
        builder.setContent(smallContentView);

        // The small view goes in through the builder; the large view is set on the built
        // notification's bigContentView.
        final Notification notification = builder.build();

        notification.flags = getFlags();

        RemoteViews largeContentView = getLargeContentView();
        bindRemoteViews(nowPlaying, playerButtonState, largeBitmap, largeContentView);
        notification.bigContentView = largeContentView;

        show(notification);

        return notification;
    }
}

package tunein.audio.audioservice.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.intents.PendingIntentFactory;
import tunein.library.widget.TuneInWidgetProviderMini;
import tunein.library.widget.WidgetRecentItem;
import tunein.library.widget.WidgetUtils;
import tunein.log.LogHelper;
import tunein.nowplaying.INowPlayingButtonInfo;
import tunein.nowplaying.NowPlayingAppState;
import tunein.nowplaying.TuneInAudioStateHelper;
import tunein.player.TuneInAudioState;

/**
 * Widget used for specific UX lifestyles.
 */
public class MiniWidget extends BaseWidget {
    /** Class log tag name. */
    private static final String LOG_TAG = LogHelper.getTag(MiniWidget.class);

    /**
     * Constructor builds a new class instance.
     * @param context the application context.
     */
    public MiniWidget(Context context) {
        super(context, LOG_TAG, TuneInWidgetProviderMini.class);
    }

    /**
     * Bind the play/pause button for the widget.
     * @param remoteViews The remote views
     * @param nowPlayingAppState the current state
     */
    private void bindRemoteViewsButtonPlayPause(RemoteViews remoteViews, NowPlayingAppState nowPlayingAppState) {
        if (nowPlayingAppState == null) {
            // No session: show the play icon and hide the progress bar.
            remoteViews.setImageViewResource(R.id.widget_mini_id_button_play_pause, R.drawable.widget_mini_play);
            remoteViews.setViewVisibility(R.id.widget_mini_id_button_play_pause, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_mini_id_buton_progress_bar, View.GONE);
        } else {
            // Bind progress bar.
            boolean hideButton = shouldShowProgressBar(nowPlayingAppState);
            // While the progress bar shows, the play/pause button is hidden, so only one of the
            // two is visible.
            if (hideButton) {
                remoteViews.setViewVisibility(R.id.widget_mini_id_button_play_pause, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_mini_id_buton_progress_bar, View.VISIBLE);
            } else {

                // -1 means no state matched. It is replaced by the play icon below.
                int imageResource = -1;
                // Controllable sessions use play/pause icons; others use play/stop icons.
                if (nowPlayingAppState.getCanControlPlayback()) {
                    if (nowPlayingAppState.getButtonStatePlayPause() == INowPlayingButtonInfo.ButtonStatePlayPause.PLAY) {
                        imageResource = R.drawable.widget_mini_play;
                    } else if (nowPlayingAppState.getButtonStatePlayPause() == INowPlayingButtonInfo.ButtonStatePlayPause.PAUSE) {
                        imageResource = R.drawable.widget_mini_pause;
                    }
                } else {

                    if (nowPlayingAppState.getButtonStatePlayStop() == INowPlayingButtonInfo.ButtonStatePlayStop.PLAY) {
                        imageResource = R.drawable.widget_mini_play;
                    } else if (nowPlayingAppState.getButtonStatePlayStop() == INowPlayingButtonInfo.ButtonStatePlayStop.STOP) {
                        imageResource = R.drawable.widget_mini_stop;
                    }
                }

                // Assign default if something is amiss.
                if (imageResource < 0) {
                    imageResource = R.drawable.widget_mini_play;
                }

                remoteViews.setImageViewResource(R.id.widget_mini_id_button_play_pause, imageResource);
                remoteViews.setViewVisibility(R.id.widget_mini_id_button_play_pause, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_mini_id_buton_progress_bar, View.GONE);
            }
        }
    }

    /**
     * Bind the layout recent areas.
     * @param remoteViews the remote views
     * @param nowPlayingAppState the current state
     */
    private void bindRemoteViewsRecent(RemoteViews remoteViews, NowPlayingAppState nowPlayingAppState) {
        // Only the most recent item is requested.
        List<WidgetRecentItem> recentItems = WidgetUtils.getRecentItems(1);
        // With no recent item, only the caption click is bound, to open the home screen. The logo
        // is left as set in the layout.
        if (recentItems == null || recentItems.size() == 0) {
            PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentHome(mContext);
            if (pendingIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.widget_mini_id_caption, pendingIntent);
            }
            return;
        }

        // We have only one recent station to consider in this design.
        WidgetRecentItem recentItem = recentItems.get(0);

        // Bind the logo, trigger image resize with support for a default drawable.
        bindImageView(remoteViews, R.id.widget_mini_id_recent_logo, recentItem.mLogoUrl,
                145, 145, R.drawable.widget_mini_logo);

        // Bind widget PendingIntent.
        if (nowPlayingAppState == null) {

            // Try to get the station or show page by checking on the url settings.
            boolean isUrl = TextUtils.isEmpty(recentItem.mLogoUrl) &&
                    !TextUtils.isEmpty(recentItem.mTitle) &&
                    Patterns.WEB_URL.matcher(recentItem.mTitle).matches();
            // True only when there is no logo URL and the title itself matches a web URL. The
            // title is then tuned as a URL.
            if (isUrl) {
                PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentTuneToUrl(mContext, recentItem.mTitle);
                if (pendingIntent != null) {
                    remoteViews.setOnClickPendingIntent(R.id.widget_mini_id_caption, pendingIntent);
                }
            } else {
                // Any other recent item is tuned by its guide id.
                PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentTuneToGuideId(mContext, recentItem.mGuideId);
                if (pendingIntent != null) {
                    remoteViews.setOnClickPendingIntent(R.id.widget_mini_id_caption, pendingIntent);
                }
            }
        } else {

            // Bind associated intent action to the widget view.
            PendingIntent pendingIntentWidgetAction = null;
            // With a session, the caption acts as a transport control rather than a tune shortcut.
            if (nowPlayingAppState.getCanControlPlayback() == true) {

                // Toggle play: play/pause.
                pendingIntentWidgetAction = PendingIntentFactory.createPendingIntentAction(mContext,
                        AudioSessionIntentFactory.createTogglePlayIntent(mContext, 2));

            } else {
                TuneInAudioState tuneInAudioState = nowPlayingAppState.getTuneInAudioState();

                // If we are in play-stop mode and the audio state is neither Stopped nor Error then
                // simply stop the player.
                if (mAudioStateHelper.isNone(tuneInAudioState, STOPPED_STATES)) {
                    // In play/stop mode, any state other than Stopped or Error stops playback.
                    pendingIntentWidgetAction = PendingIntentFactory.createPendingIntentAction(mContext,
                            AudioSessionIntentFactory.createStopIntent(mContext, 2));
                    
                } else {
                    // If we are in play-stop mode and the audio state is Stopped or Error then
                    // send a toggle play to start playing.
                    pendingIntentWidgetAction = PendingIntentFactory.createPendingIntentAction(mContext,
                            AudioSessionIntentFactory.createTogglePlayIntent(mContext, 2));
                }
            }

            if (pendingIntentWidgetAction != null) {
                remoteViews.setOnClickPendingIntent(R.id.widget_mini_id_caption, pendingIntentWidgetAction);
            }
        }
    }

    /**
     * Return whether the UI should show the progress bar, based on the app state.
     * @param nowPlayingAppState the current state
     */
    private boolean shouldShowProgressBar(NowPlayingAppState nowPlayingAppState) {
        boolean status = false;

        if (nowPlayingAppState != null) {
            TuneInAudioState currentAudioState = nowPlayingAppState.getTuneInAudioState();
            TuneInAudioStateHelper helper = new TuneInAudioStateHelper();
            // The progress bar shows while a state is being requested, while fetching, opening or
            // buffering, or whenever status text is present.
            if (helper.isRequestingState(currentAudioState) || helper.isAny(currentAudioState, new TuneInAudioState[] {
                TuneInAudioState.FetchingPlaylist, TuneInAudioState.Opening, TuneInAudioState.Buffering
            })  ||
                    !TextUtils.isEmpty(nowPlayingAppState.getStatus())) {
                status = true;
            }
        }

        return status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindRemoteViews(RemoteViews remoteViews, int appWidgetId, NowPlayingAppState nowPlayingAppState) {
        bindRemoteViewsRecent(remoteViews, nowPlayingAppState);
        bindRemoteViewsButtonPlayPause(remoteViews, nowPlayingAppState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RemoteViews getRemoteWidgetView(int id) {
        // A fresh RemoteViews is built on every publish. Every view that must change has to be set
        // on each bind, which is why each branch sets both visibilities.
        return new RemoteViews(mContext.getPackageName(), R.layout.widget_mini);
    }

}

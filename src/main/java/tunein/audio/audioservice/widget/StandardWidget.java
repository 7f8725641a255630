/*
 * Builds the RemoteViews for a home-screen app widget that shows now-playing details, transport
 * buttons and recently played stations. getRemoteWidgetView measures the widget in grid cells and
 * picks a layout. It also stores three per-widget settings in SparseArrays keyed by appWidgetId:
 * album art visibility, the number of recent slots, and the control rules that decide which
 * buttons appear. bindRemoteViews sorts the now-playing state into one of four display modes,
 * hands off to the matching binder, and then always binds the recents. Those binders read the
 * values getRemoteWidgetView stored for the same id, and onInvalidate clears all three maps. The
 * public colour and drawable getters let subclasses restyle the widget without touching the
 * binding logic.
 */
package tunein.audio.audioservice.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.beltadex.tuneinadsdkv2.R;

import java.util.List;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.intents.PendingIntentFactory;
import tunein.library.common.Globals;
import tunein.library.opml.Opml;
import tunein.library.widget.AbstractExpandablePlayerControlRules;
import tunein.library.widget.ExpandablePlayerControlRules3x1Free;
import tunein.library.widget.ExpandablePlayerControlRules3x1Pro;
import tunein.library.widget.ExpandablePlayerControlRules4x1Free;
import tunein.library.widget.ExpandablePlayerControlRules4x1Pro;
import tunein.library.widget.ExpandablePlayerControlRules5x1Free;
import tunein.library.widget.ExpandablePlayerControlRules5x1Pro;
import tunein.library.widget.TuneInWidgetProvider;
import tunein.library.widget.WidgetRecentItem;
import tunein.library.widget.WidgetUtils;
import tunein.log.LogHelper;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStatePlayPause;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStatePlayStop;
import tunein.nowplaying.INowPlayingButtonInfo.ButtonStateRecord;
import tunein.nowplaying.NowPlayingAppState;
import tunein.nowplaying.TuneInAudioStateHelper;
import tunein.player.TuneInAudioState;
import tunein.ui.helpers.UIUtils;

/**
 * Binds now playing data, player controls and recents to the widget's views.
 */
public class StandardWidget extends BaseWidget {
    /**
     * Tag handed to the base class by the public constructor; subclasses supply their own through
     * the protected constructor.
     */
    private static final String LOG_TAG = LogHelper.getTag(StandardWidget.class);
    /**
     * Image view ids of the recent-station slots, in display order. Its eight entries bound how
     * many recents any layout can show, which matches the cap of 8 applied in getRemoteWidgetView.
     */
    private static final int[] mRecentViewIds = {
            R.id.widgetRecent1,
            R.id.widgetRecent2,
            R.id.widgetRecent3,
            R.id.widgetRecent4,
            R.id.widgetRecent5,
            R.id.widgetRecent6,
            R.id.widgetRecent7,
            R.id.widgetRecent8};

    /**
     * Per-widget flag set by getRemoteWidgetView, true when the widget is at least three rows
     * tall; bindAlbumArt reads it before touching the album art view.
     */
    private final SparseArray<Boolean> mAlbumArtVisibleMap = new SparseArray<>();
    /**
     * Per-widget rules object deciding which transport buttons are shown, chosen from the column
     * count and whether recording is allowed. When an id has no entry, every button binder takes
     * its else branch and hides its button.
     */
    private final SparseArray<AbstractExpandablePlayerControlRules> mExpandablePlayerControlRulesMap;
    /**
     * Per-widget count of recent slots to fill: 0 for widgets under two rows, otherwise the column
     * count capped at 8.
     */
    private final SparseArray<Integer> mNumRecentsMap = new SparseArray<>();

    /**
     * Ties this widget to TuneInWidgetProvider, so updates target that provider's widget
     * instances.
     */
    public StandardWidget(Context context) {
        super(context, LOG_TAG, TuneInWidgetProvider.class);

        mExpandablePlayerControlRulesMap = new SparseArray<>();
    }

    /**
     * Lets a subclass reuse all the binding logic for a different AppWidgetProvider class and log
     * tag.
     */
    protected StandardWidget(Context context, String logTag, Class<? extends AppWidgetProvider> widgetClass) {
        super(context, logTag, widgetClass);

        mExpandablePlayerControlRulesMap = new SparseArray<>();
    }

    /**
     * Binds album art only for widgets flagged as tall enough. Secondary artwork is preferred over
     * primary, the reverse of bindStationLogo, and the URL is given the 'd' logo suffix. Tapping
     * the art opens the player whenever that pending intent can be created, even when there is no
     * state.
     */
    private void bindAlbumArt(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        if (mAlbumArtVisibleMap.get(appWidgetId)) {
            String imageUrl = null;
            if (state != null) {
                if (!TextUtils.isEmpty(state.getArtworkUrlSecondary())) {
                    imageUrl = Opml.addLogoUrlSuffix(state.getArtworkUrlSecondary(), 'd');
                } else if (!TextUtils.isEmpty(state.getArtworkUrlPrimary())) {
                    imageUrl = Opml.addLogoUrlSuffix(state.getArtworkUrlPrimary(), 'd');
                }
            }

            // The URL stays null when there is no state or both artwork URLs are empty. The large
            // drawable is passed as the default image for that case.
            bindImageView(views, R.id.widgetAlbumArt, imageUrl, 300, 300, R.drawable.header_group_tunein_large);
            PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentPlayer(mContext);
            if (pendingIntent != null) {
                views.setOnClickPendingIntent(R.id.widgetAlbumArt, pendingIntent);
            }
        }
    }

    /**
     * Fast forward starts visible whenever the rules allow it. With a state, the state's own
     * visibility flag can still hide it. With no state, its enabled flag and click action are left
     * as they were, which is why bindMiniPlayerButtons can force-disable buttons beforehand.
     */
    private void bindButtonFastForward(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules expandablePlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (expandablePlayerControlRules != null && expandablePlayerControlRules.showButtonFastForward()) {
            views.setViewVisibility(R.id.widgetFastForward, View.VISIBLE);
            views.setImageViewResource(R.id.widgetFastForward, getButtonResourceIdFastForward());
            if (state != null) {
                // Both conditions must hold: a button the state reports as enabled still greys out
                // when playback cannot be controlled.
                boolean enabled = (state.isButtonEnabledFastForward() && state.getCanControlPlayback());
                views.setBoolean(R.id.widgetFastForward, "setEnabled", enabled);
                views.setViewVisibility(R.id.widgetFastForward, (state.isButtonVisibleFastForward() ? View.VISIBLE : View.GONE));

                PendingIntent pendingIntentFastForward = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createFastForwardIntent(mContext));
                if (pendingIntentFastForward != null) {
                    views.setOnClickPendingIntent(R.id.widgetFastForward, pendingIntentFastForward);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetFastForward, View.GONE);
        }
    }

    /**
     * Binds the shared transport button as play/pause, used when playback can be controlled. A
     * disabled state shows the inactive play image with no click action. PLAY shows play and sends
     * the toggle-play intent; PAUSE shows pause and sends the pause intent.
     */
    private void bindButtonPlayPause(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules packageSpecificPlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (packageSpecificPlayerControlRules != null && packageSpecificPlayerControlRules.showButtonPlayPause()) {
            views.setViewVisibility(R.id.widgetTransportButton, View.VISIBLE);
            // The base image is set first so the button has a picture even when no state-specific
            // drawable is chosen below.
            views.setImageViewResource(R.id.widgetTransportButton, getButtonResourceIdPlay());

            if (state == null) {
                views.setImageViewResource(R.id.widgetTransportButton, getButtonDrawableIdPlayInactive());
            } else {
                PendingIntent pendingIntentTransportButton = null;
                // -1 marks "no drawable chosen", which happens when the button is enabled but its
                // state is neither PLAY nor PAUSE; the base image then stays and no click intent
                // is set.
                int drawableId = -1;

                if (!state.isButtonEnabledPlayPause()) {
                    drawableId = getButtonDrawableIdPlayInactive();
                } else if (state.getButtonStatePlayPause() == ButtonStatePlayPause.PLAY) {
                    drawableId = getButtonDrawableIdPlay();
                    pendingIntentTransportButton = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createTogglePlayIntent(mContext, 2));
                } else if (state.getButtonStatePlayPause() == ButtonStatePlayPause.PAUSE) {
                    drawableId = getButtonDrawableIdPause();
                    pendingIntentTransportButton = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createPauseIntent(mContext));
                }

                // Resource ids are positive, so this skips only the -1 marker and keeps the base
                // image from above.
                if (drawableId > 0) {
                    views.setImageViewResource(R.id.widgetTransportButton, drawableId);
                }

                views.setBoolean(R.id.widgetTransportButton, "setEnabled", state.isButtonEnabledPlayPause());
                views.setViewVisibility(R.id.widgetTransportButton, (state.isButtonVisiblePlayPause() ? View.VISIBLE : View.GONE));
                if (pendingIntentTransportButton != null) {
                    views.setOnClickPendingIntent(R.id.widgetTransportButton, pendingIntentTransportButton);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetTransportButton, View.GONE);
        }
    }

    /**
     * Binds the same transport button as play/stop, used when playback cannot be controlled or
     * there is no state. Unlike the play/pause variant, a null state explicitly makes the button
     * visible with the inactive play image. In the STOP state the button sends the stop intent
     * instead of a pause intent.
     */
    private void bindButtonPlayStop(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules packageSpecificPlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (packageSpecificPlayerControlRules != null && packageSpecificPlayerControlRules.showButtonPlayPause()) {
            if (state == null) {
                views.setViewVisibility(R.id.widgetTransportButton, View.VISIBLE);
                views.setImageViewResource(R.id.widgetTransportButton, getButtonDrawableIdPlayInactive());
            } else {
                views.setImageViewResource(R.id.widgetTransportButton, getButtonResourceIdPlay());

                PendingIntent pendingIntentTransportButton = null;
                int drawableId = -1;
                ButtonStatePlayStop buttonState = state.getButtonStatePlayStop();

                // Same drawable selection as the play/pause variant: a disabled button gets the
                // inactive image and no click action, and an unmatched state keeps the base image.
                if (!state.isButtonEnabledPlayStop()) {
                    drawableId = getButtonDrawableIdPlayInactive();
                } else if (buttonState == ButtonStatePlayStop.PLAY) {
                    drawableId = getButtonDrawableIdPlay();
                    pendingIntentTransportButton = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createTogglePlayIntent(mContext, 2));
                } else if (state.getButtonStatePlayStop() == ButtonStatePlayStop.STOP) {
                    drawableId = getButtonDrawableIdStop();
                    pendingIntentTransportButton = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createStopIntent(mContext));
                }

                if (drawableId > 0) {
                    views.setImageViewResource(R.id.widgetTransportButton, drawableId);
                }

                views.setBoolean(R.id.widgetTransportButton, "setEnabled", state.isButtonEnabledPlayStop());
                views.setViewVisibility(R.id.widgetTransportButton, (state.isButtonVisiblePlayStop() ? View.VISIBLE : View.GONE));
                if (pendingIntentTransportButton != null) {
                    views.setOnClickPendingIntent(R.id.widgetTransportButton, pendingIntentTransportButton);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetTransportButton, View.GONE);
        }
    }

    /**
     * Binds the record button. The image follows the state: inactive, start recording, or stop
     * recording. Only STOP_RECORDING makes a tap send the stop-recording intent; every other case,
     * including a disabled button, wires the start-recording intent.
     */
    private void bindButtonRecord(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules expandablePlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (expandablePlayerControlRules != null && expandablePlayerControlRules.showButtonRecord()) {
            views.setViewVisibility(R.id.widgetRecord, View.VISIBLE);
            views.setImageViewResource(R.id.widgetRecord, getButtonResourceIdRecord());

            if (state == null) {
                views.setImageViewResource(R.id.widgetRecord, getButtonDrawableIdRecordInactive());
            } else {
                boolean isRecording = false;
                int drawableId = -1;
                if (!state.isButtonEnabledRecord()) {
                    drawableId = getButtonDrawableIdRecordInactive();
                } else if (state.getButtonStateRecord() == ButtonStateRecord.START_RECORDING) {
                    drawableId = getButtonDrawableIdRecord();
                } else if (state.getButtonStateRecord() == ButtonStateRecord.STOP_RECORDING) {
                    drawableId = getButtonDrawableIdRecordStop();
                    isRecording = true;
                }

                if (drawableId > 0) {
                    views.setImageViewResource(R.id.widgetRecord, drawableId);
                }

                views.setBoolean(R.id.widgetRecord, "setEnabled", state.isButtonEnabledRecord());
                views.setViewVisibility(R.id.widgetRecord, (state.isButtonVisibleRecord() ? View.VISIBLE : View.GONE));

                // The click intent is chosen from isRecording alone, so it is set even when the
                // state reports the button disabled.
                PendingIntent pendingIntentRecord = PendingIntentFactory.createPendingIntentAction(mContext, (isRecording ? AudioSessionIntentFactory.createRecordStopIntent(mContext) : AudioSessionIntentFactory.createRecordStartIntent(mContext)));
                if (pendingIntentRecord != null) {
                    views.setOnClickPendingIntent(R.id.widgetRecord, pendingIntentRecord);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetRecord, View.GONE);
        }
    }

    /**
     * Mirrors bindButtonFastForward for the rewind view. It is enabled only when the state enables
     * rewind and playback can be controlled, and it is hidden outright when the rules exclude it.
     */
    private void bindButtonRewind(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules packageSpecificPlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (packageSpecificPlayerControlRules != null && packageSpecificPlayerControlRules.showButtonRewind()) {
            views.setViewVisibility(R.id.widgetRewind, View.VISIBLE);
            views.setImageViewResource(R.id.widgetRewind, getButtonResourceIdRewind());
            if (state != null) {
                boolean enabled = (state.isButtonEnabledRewind() && state.getCanControlPlayback());
                views.setBoolean(R.id.widgetRewind, "setEnabled", enabled);
                views.setViewVisibility(R.id.widgetRewind, (state.isButtonVisibleRewind() ? View.VISIBLE : View.GONE));

                PendingIntent pendingIntentRewind = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createRewindIntent(mContext));
                if (pendingIntentRewind != null) {
                    views.setOnClickPendingIntent(R.id.widgetRewind, pendingIntentRewind);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetRewind, View.GONE);
        }
    }

    /**
     * With no state this leaves the stop view untouched apart from the rules check. Otherwise the
     * button is visible only when three things hold: the state marks it visible, playback can be
     * controlled, and the audio state matches none of STOPPED_STATES from the base class.
     */
    private void bindButtonStop(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        AbstractExpandablePlayerControlRules expandablePlayerControlRules = mExpandablePlayerControlRulesMap.get(appWidgetId);

        if (expandablePlayerControlRules != null && expandablePlayerControlRules.showButtonStop()) {
            if (state != null) {
                views.setImageViewResource(R.id.widgetStop, getButtonResourceIdStop());
                TuneInAudioState audioState = state.getTuneInAudioState();
                // isNone returns true when audioState equals no entry of STOPPED_STATES.
                boolean isStopped = mAudioStateHelper.isNone(audioState, STOPPED_STATES);
                boolean canControlPlayback = state.getCanControlPlayback();
                boolean visible = state.isButtonVisibleStop() && isStopped && canControlPlayback;
                views.setBoolean(R.id.widgetStop, "setEnabled", state.isButtonEnabledStop());
                views.setViewVisibility(R.id.widgetStop, (visible ? View.VISIBLE : View.GONE));

                PendingIntent pendingIntentStop = PendingIntentFactory.createPendingIntentAction(mContext, AudioSessionIntentFactory.createStopIntent(mContext));
                if (pendingIntentStop != null) {
                    views.setOnClickPendingIntent(R.id.widgetStop, pendingIntentStop);
                }
            }
        } else {
            views.setViewVisibility(R.id.widgetStop, View.GONE);
        }
    }

    /**
     * Binds the five control buttons in a fixed left-to-right order. When force is true, all five
     * are disabled first, because binders given a null state leave the enabled flag alone and the
     * buttons must not stay clickable from an earlier update.
     */
    private void bindMiniPlayerButtons(RemoteViews views, int appWidgetId, NowPlayingAppState state, boolean force) {
        if (force) {
            views.setBoolean(R.id.widgetRewind, "setEnabled", false);
            views.setBoolean(R.id.widgetRecord, "setEnabled", false);
            views.setBoolean(R.id.widgetTransportButton, "setEnabled", false);
            views.setBoolean(R.id.widgetStop, "setEnabled", false);
            views.setBoolean(R.id.widgetFastForward, "setEnabled", false);
        }

        bindButtonRewind(views, appWidgetId, state);
        bindButtonRecord(views, appWidgetId, state);

        // A null state counts as not controllable, so the play/stop binder handles it and shows
        // the inactive play image.
        boolean supportsSeeking = (state != null) && state.getCanControlPlayback();
        if (supportsSeeking) {
            bindButtonPlayPause(views, appWidgetId, state);
        } else {
            bindButtonPlayStop(views, appWidgetId, state);
        }

        bindButtonStop(views, appWidgetId, state);
        bindButtonFastForward(views, appWidgetId, state);
    }

    /**
     * Display mode 0, used when there is no now-playing state. The status is hidden, the title
     * shows the app name, and the logo and album art get their default images. Buttons are
     * force-disabled, and tapping the widget opens the home screen.
     */
    private void bindRemoteViewsDefault(RemoteViews views, int appWidgetId) {
        bindStatus(views, null);
        bindTitle(views, null);
        bindStationLogo(views, null);
        bindAlbumArt(views, appWidgetId, null);
        bindMiniPlayerButtons(views, appWidgetId, null, true);

        // launcher pending intent
        PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentHome(mContext);
        if (pendingIntent != null) {
            views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
        }
    }

    /**
     * Display mode 3, for normal playback with no status text. Buttons are bound without forcing,
     * the status container is hidden, and tapping the widget opens the player.
     */
    private void bindRemoteViewsMetadata(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        bindMiniPlayerButtons(views, appWidgetId, state, false);

        bindTitle(views, state);
        bindStationLogo(views, state);
        bindAlbumArt(views, appWidgetId, state);

        views.setViewVisibility(R.id.widgetStatusMessageContainer, View.GONE);

        // launch player pending intent
        PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentPlayer(mContext);
        if (pendingIntent != null) {
            views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
        }
    }

    /**
     * Shows the first numRecents slots and hides the rest. Slots with an item get its logo and a
     * tune-to-guide-id intent, and any remaining visible slots get the default image and no click
     * action. For example, with numRecents 5 and three items, slots 0–2 are bound, 3–4 show the
     * default image, and 5–7 are gone. When numRecents is 0 nothing here changes any view.
     */
    private void bindRemoteViewsRecents(RemoteViews views, int appWidgetId) {
        int numRecents = mNumRecentsMap.get(appWidgetId);
        if (numRecents != 0) {
            for (int i = 0; i < mRecentViewIds.length; i++) {
                views.setViewVisibility(mRecentViewIds[i], (i < numRecents) ? View.VISIBLE : View.GONE);
            }

            List<WidgetRecentItem> recentItems = WidgetUtils.getRecentItems(numRecents);
            int i = 0;
            // i carries over into the next loop, so placeholders start exactly where the real
            // items ended.
            for (; i < recentItems.size(); i++) {
                WidgetRecentItem item = recentItems.get(i);
                bindImageView(views, mRecentViewIds[i], item.mLogoUrl, 145, 145, R.drawable.header_group_tunein);
                PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentTuneToGuideId(mContext, item.mGuideId);
                if (pendingIntent != null) {
                    views.setOnClickPendingIntent(mRecentViewIds[i], pendingIntent);
                }
            }
            for (; i < numRecents; i++) {
                bindImageView(views, mRecentViewIds[i], null, 145, 145, R.drawable.header_group_tunein);
                // Passing null removes a click intent left from an earlier update, when this slot
                // held a real station.
                views.setOnClickPendingIntent(mRecentViewIds[i], null);
            }
        }
    }

    /**
     * Display mode 1, while a stream is being requested. The status line shows the loading text
     * when the state asks for it, buttons are bound as if there were no state and force-disabled,
     * and tapping the widget opens the home screen. Title, logo and album art are not rebound
     * here.
     */
    private void bindRemoteViewsRequesting(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        views.setTextViewText(R.id.widgetStatus, mContext.getString(R.string.widget_loading_station));
        views.setTextColor(R.id.widgetStatus, getTextColor(mContext));
        views.setViewVisibility(R.id.widgetStatus, (state.isLoadingVisible() ? View.VISIBLE : View.GONE));

        views.setViewVisibility(R.id.widgetStatusMessageContainer, View.VISIBLE);

        bindMiniPlayerButtons(views, appWidgetId, null, true);

        // launcher pending intent
        PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentHome(mContext);
        if (pendingIntent != null) {
            views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
        }
    }

    /**
     * Display mode 2, for opening, buffering or any status text. The title is hidden in favour of
     * the status line. The error image, waiting image and status wrapper follow the state's flags,
     * and tapping the widget opens the player.
     */
    private void bindRemoteViewsStatus(RemoteViews views, int appWidgetId, NowPlayingAppState state) {
        bindStatus(views, state);
        bindMiniPlayerButtons(views, appWidgetId, state, false);
        bindStationLogo(views, state);
        bindAlbumArt(views, appWidgetId, state);

        views.setViewVisibility(R.id.widgetTitle, View.GONE);
        views.setViewVisibility(R.id.widgetStatusError, (state.isStatusVisible() ? View.VISIBLE : View.GONE));
        views.setViewVisibility(R.id.widgetStatusError, (state.isErrorImageVisible() ? View.VISIBLE : View.GONE));
        views.setViewVisibility(R.id.widgetStatusWaiting, (state.isWaitingImageVisible() ? View.VISIBLE : View.GONE));
        views.setViewVisibility(R.id.widgetStatusMessageContainer, (state.isStatusWrapperVisible() ? View.VISIBLE : View.GONE));
        // The mini-player layout is made visible explicitly in this mode.
        views.setViewVisibility(R.id.widgetLayout, View.VISIBLE);

        // launch player pending intent
        PendingIntent pendingIntent = PendingIntentFactory.createPendingIntentPlayer(mContext);
        if (pendingIntent != null) {
            views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
        }
    }

    /**
     * Prefers the primary artwork with the 'q' logo suffix and falls back to the secondary URL.
     * With no usable URL, null goes to bindImageView along with the small default drawable.
     */
    private void bindStationLogo(RemoteViews views, NowPlayingAppState state) {
        String stationIconUrl = null;
        if (state != null) {
            if (!TextUtils.isEmpty(state.getArtworkUrlPrimary())) {
                stationIconUrl = Opml.addLogoUrlSuffix(state.getArtworkUrlPrimary(), 'q');
            } else if (!TextUtils.isEmpty(state.getArtworkUrlSecondary())) {
                stationIconUrl = Opml.addLogoUrlSuffix(state.getArtworkUrlSecondary(), 'q');
            }
        }

        bindImageView(views, R.id.widgetLogo, stationIconUrl, 145, 145, R.drawable.header_group_tunein);
    }

    /**
     * A null state hides the status line; otherwise the state's status text is shown in the theme
     * text colour, subject to its visibility flag.
     */
    private void bindStatus(RemoteViews views, NowPlayingAppState state) {
        if (state == null) {
            views.setViewVisibility(R.id.widgetStatus, View.GONE);
            return;
        }

        String statusLabel = state.getStatus();
        views.setTextViewText(R.id.widgetStatus, statusLabel);
        views.setTextColor(R.id.widgetStatus, getTextColor(mContext));
        views.setViewVisibility(R.id.widgetStatus, state.isStatusVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Without a state the title falls back to the app name. An active alarm overrides everything
     * with the alarm text. Otherwise the secondary audio title is used, then the primary one, and
     * an empty result hides the title view.
     */
    private void bindTitle(RemoteViews views, NowPlayingAppState state) {
        if (state == null) {
            views.setTextViewText(R.id.widgetTitle, mContext.getString(R.string.app_name));
            views.setTextColor(R.id.widgetTitle, getTextColor(mContext));
            views.setViewVisibility(R.id.widgetTitle, View.VISIBLE);
            return;
        }

        String playerTitle;
        if (state.isAlarmActive()) {
            playerTitle = mContext.getString(R.string.alarm_sounding);
        } else {
            playerTitle = state.getSecondaryAudioTitle();
            if (TextUtils.isEmpty(playerTitle)) {
                playerTitle = state.getPrimaryAudioTitle();
            }
        }

        boolean titleHasContent = !TextUtils.isEmpty(playerTitle);
        views.setTextViewText(R.id.widgetTitle, playerTitle);
        views.setTextColor(R.id.widgetTitle, getTextColor(mContext));
        views.setViewVisibility(R.id.widgetTitle, titleHasContent ? View.VISIBLE : View.GONE);
    }

    // rough guess of the number of cells a size in dp spans
    private int estimateCellsForSize(int size) {
        // Integer division rounds down after adding 30, so 180 dp gives 210/70 = 3 cells, 110 dp
        // gives 2, 40 dp gives 1, and anything below 40 dp gives 0.
        return (size + 30) / 70;
    }

    // 0 = none, 1 = requesting, 2 = status, 3 = audio info
    private int getCurrentDisplayMode(NowPlayingAppState appState) {
        // The checks run in order and the first match wins: the requesting state gives mode 1;
        // fetching a playlist, opening or buffering gives mode 2 even without status text; any
        // non-empty status text also gives mode 2; everything else gives mode 3.
        int displayMode;
        if (appState == null) {
            displayMode = 0;
        } else {
            TuneInAudioState audioState = appState.getTuneInAudioState();
            TuneInAudioStateHelper helper = new TuneInAudioStateHelper();
            if (helper.isRequestingState(audioState)) {
                displayMode = 1;
            } else if (helper.isAny(audioState, new TuneInAudioState[]{TuneInAudioState.FetchingPlaylist,
                    TuneInAudioState.Opening, TuneInAudioState.Buffering})) {
                displayMode = 2;
            } else if (!TextUtils.isEmpty(appState.getStatus())) {
                displayMode = 2;
            } else {
                displayMode = 3;
            }
        }

        return displayMode;
    }

    /**
     * Returns {columns, rows}. On Jelly Bean and later it reads the host-reported minimum width
     * and height, which AppWidgetManager gives in dp, and records them in Globals only when both
     * are positive. If either is 0 or the platform is older, both values come from the
     * widget_minimum dimension resources converted to dp.
     */
    private int[] getWidgetSizeInCells(int appWidgetId) {
        int minWidthPx = 0;
        int minHeightPx = 0;

        AppWidgetManager appWidgetManager = getAppWidgetManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            minWidthPx = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            minHeightPx = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            if ((minWidthPx > 0) && (minHeightPx > 0)) {
                Globals.recordWidgetSize(appWidgetId, minWidthPx, minHeightPx);
            }
        }

        if ((minWidthPx == 0) || (minHeightPx == 0)) {
            minWidthPx = (int) UIUtils.convertPixelsToDp(mContext.getResources().getDimension(R.dimen.widget_minimum_width), mContext);
            minHeightPx = (int) UIUtils.convertPixelsToDp(mContext.getResources().getDimension(R.dimen.widget_minimum_height), mContext);
        }

        int numColumns;
        // With a recorded host cell width of 80 and a width of 250, round(3.125) gives 3 columns;
        // with no recorded width the estimate gives (250 + 30) / 70 = 4.
        if (Globals.getWidgetHostCellWidth(appWidgetId) != 0) {
            // use the cell width recorded for the host
            numColumns = Math.round((float) minWidthPx / Globals.getWidgetHostCellWidth(appWidgetId));
        } else {
            // if we can't detect the exact number of cells used by the host, as a fall back we guess.
            numColumns = estimateCellsForSize(minWidthPx);
        }

        int numRows;
        if (Globals.getWidgetHostCellHeight(appWidgetId) != 0) {
            // use the cell height recorded for the host
            numRows = Math.round((float) minHeightPx / Globals.getWidgetHostCellHeight(appWidgetId));
        } else {
            // if we can't detect the exact number of cells used by the host, as a fall back we guess.
            numRows = estimateCellsForSize(minHeightPx);
        }

        return new int[]{numColumns, numRows};
    }

    @Override
    protected void bindRemoteViews(RemoteViews views, int appWidgetId, NowPlayingAppState appState) {
        int displayMode = getCurrentDisplayMode(appState);
        if (displayMode == 0) {
            bindRemoteViewsDefault(views, appWidgetId);
        } else if (displayMode == 1) {
            bindRemoteViewsRequesting(views, appWidgetId, appState);
        } else if (displayMode == 2) {
            bindRemoteViewsStatus(views, appWidgetId, appState);
        } else if (displayMode == 3) {
            bindRemoteViewsMetadata(views, appWidgetId, appState);
        } else {
            throw new RuntimeException("invalid displayMode=[" + displayMode + "]");
        }

        bindRemoteViewsRecents(views, appWidgetId);
    }

    /**
     * The colour and drawable getters are public and non-final, so a subclass can override them to
     * restyle the widget; every binder fetches them through these methods.
     */
    public int getBackgroundColor(@NonNull Context context) {
        return context.getResources().getColor(R.color.widget_background);
    }

    public int getBackgroundColorMiniPlayer(@NonNull Context context) {
        return context.getResources().getColor(R.color.widget_mini_player_background);
    }

    /**
     * The state-specific images below replace the base images from the getButtonResourceId getters
     * once a button's state is known.
     */
    public int getButtonDrawableIdPause() {
        return R.drawable.widget_button_pause;
    }

    public int getButtonDrawableIdPlay() {
        return R.drawable.widget_button_play;
    }

    public int getButtonDrawableIdPlayInactive() {
        return R.drawable.widget_button_play_inactive;
    }

    public int getButtonDrawableIdRecord() {
        return R.drawable.widget_button_record;
    }

    public int getButtonDrawableIdRecordInactive() {
        return R.drawable.widget_button_record_inactive;
    }

    public int getButtonDrawableIdRecordStop() {
        return R.drawable.widget_button_record_stop;
    }

    public int getButtonDrawableIdStop() {
        return R.drawable.widget_button_stop;
    }

    /**
     * Base images set on each button as soon as the rules allow it, before any state-specific
     * drawable is applied.
     */
    public int getButtonResourceIdFastForward() {
        return R.drawable.next;
    }

    public int getButtonResourceIdPlay() {
        return R.drawable.transport_square;
    }

    public int getButtonResourceIdRecord() {
        return R.drawable.transport_triangle;
    }

    public int getButtonResourceIdRewind() {
        return R.drawable.prev;
    }

    public int getButtonResourceIdStop() {
        return R.drawable.stop;
    }

    @Override
    protected RemoteViews getRemoteWidgetView(int appWidgetId) {
        // This runs before binding and fills the three per-widget maps that the binders later read
        // for this id.
        int[] widgetSizeInCells = getWidgetSizeInCells(appWidgetId);
        if (widgetSizeInCells == null) {
            return null;
        }

        int numColumns = widgetSizeInCells[0];
        int numRows = widgetSizeInCells[1];

        // Album art needs at least three rows.
        mAlbumArtVisibleMap.put(appWidgetId, numRows >= 3);

        // Two or more rows allow one recent slot per column, capped at 8 to match the number of
        // slot views; for example, 6 columns give 6 slots and 10 columns give 8.
        if (numRows >= 2) {
            int maxRecents = 8;
            mNumRecentsMap.put(appWidgetId, Math.min(numColumns, maxRecents));
        } else {
            mNumRecentsMap.put(appWidgetId, 0);
        }

        // setup our mini player control rules
        if (Globals.canRecord()) {
            // Pro rule sets are used when recording is allowed. The column count picks the set: 3
            // or fewer use the 3x1 rules, exactly 4 the 4x1 rules, and 5 or more the 5x1 rules.
            if (numColumns <= 3) {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules3x1Pro());
            } else if (numColumns == 4) {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules4x1Pro());
            } else {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules5x1Pro());
            }
        } else {
            // Same column thresholds as above, using the Free rule sets.
            if (numColumns <= 3) {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules3x1Free());
            } else if (numColumns == 4) {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules4x1Free());
            } else {
                mExpandablePlayerControlRulesMap.put(appWidgetId, new ExpandablePlayerControlRules5x1Free());
            }
        }

        int layoutId;
        // The layout follows the row count: 0 or 1 rows use widget_1x1, 2 rows widget_2x1, and 3
        // or more widget_3x1.
        if (numRows <= 1) {
            layoutId = R.layout.widget_1x1;
        } else if (numRows == 2) {
            layoutId = R.layout.widget_2x1;
        } else {
            layoutId = R.layout.widget_3x1;
        }
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
        // Root and mini-player backgrounds are set through the overridable getters, so subclasses
        // change them without touching the layouts.
        remoteViews.setInt(R.id.widgetRoot, "setBackgroundColor", getBackgroundColor(mContext));
        remoteViews.setInt(R.id.widgetLayout, "setBackgroundColor", getBackgroundColorMiniPlayer(mContext));
        return remoteViews;
    }

    /**
     * Shared by the status, title and loading text, so overriding it recolours all three.
     */
    public int getTextColor(@NonNull Context context) {
        return context.getResources().getColor(R.color.text_dark);
    }

    @Override
    protected void onInvalidate() {
        // The maps are cleared after the base invalidation, so the next getRemoteWidgetView call
        // recomputes size-derived settings instead of reusing values from an earlier size.
        super.onInvalidate();

        mAlbumArtVisibleMap.clear();
        mNumRecentsMap.clear();
        mExpandablePlayerControlRulesMap.clear();
    }
}

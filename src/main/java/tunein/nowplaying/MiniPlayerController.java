/*
 * Drives the mini player view. The constructor creates a view adapter bound to the app-wide
 * now-playing context, and init stores the root view. Each onNowPlayingState call passes the new
 * state to the adapter, which sets the play/pause and play/stop buttons and the visibility of the
 * metadata, then hands off to the base adapter. The chrome classes tell that adapter which layout
 * ids fill which roles. init has to come before state updates or visibility changes; until then,
 * visibility calls are ignored.
 */
package tunein.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import tunein.library.common.TuneIn;
import tunein.player.TuneInAudioState;
import tunein.ui.actvities.TuneInBaseActivity;

import utility.ViewHolder;

public class MiniPlayerController extends NowPlayingController {

    /**
     * Stays null until init is called.
     */
    private View mMiniPlayerView = null;
    private MiniPlayerNowPlayingAdapter mViewAdapter = null;

    /**
     * primary_station_logo fills either the logo role or the station logo role, depending on
     * mShouldShowPrimaryArt. The getter for the other role returns 0.
     */
    public static class MiniPlayerChrome extends NowPlayingChrome {

        private static final int[] ALL_VIEW_IDS = {
            R.id.artwork_background,
            R.id.metadata_container,
            R.id.metadata_title,
            R.id.metadata_title_secondary,
            R.id.primary_station_logo,
            R.id.button_play_pause,
            R.id.button_stop,
            R.id.button_record,
            R.id.button_rewind,
            R.id.button_fast_forward,
            R.id.status_wrapper,
            R.id.loading_wrapper,
            R.id.loading,
            R.id.error,
            R.id.waiting,
            R.id.connecting,
            R.id.button_play_stop,
        };

        private static final int[] BUTTON_VIEW_IDS = {
            R.id.button_play_pause,
            R.id.button_stop,
            R.id.button_record,
            R.id.button_rewind,
            R.id.button_fast_forward,
            R.id.button_play_stop,
        };

        /**
         * Defaults to true, so the view serves as the logo unless setShouldShowPrimaryArt(false)
         * is called.
         */
        private boolean mShouldShowPrimaryArt = true;

        public int getViewIdLogo() {
            if (mShouldShowPrimaryArt) {
                return R.id.primary_station_logo;
            }
            return 0;
        }

        public int getViewIdStationLogo() {
            if (!mShouldShowPrimaryArt) {
                return R.id.primary_station_logo;
            }
            return 0;
        }

        public int getViewIdArtworkBackground() {
            return R.id.artwork_background;
        }

        public int getViewIdMetadataContainer() {
            return R.id.metadata_container;
        }

        public int getViewIdMetadataTitle() {
            return R.id.metadata_title;
        }

        public int getViewIdMetadataTitleSecondary() {
            return R.id.metadata_title_secondary;
        }

        public int getViewIdStatusWrapper() {
            return R.id.status_wrapper;
        }

        public int getViewIdStatus() {
            return R.id.status;
        }

        public int getViewIdLoadingWrapper() {
            return R.id.loading_wrapper;
        }

        public int getViewIdLoading() {
            return R.id.loading;
        }

        public int getViewIdWaiting() {
            return R.id.waiting;
        }

        public int getViewIdConnecting() {
            return R.id.connecting;
        }

        public int getViewIdError() {
            return R.id.error;
        }

        public int getButtonViewIdPlayPause() {
            return R.id.button_play_pause;
        }

        public int getButtonViewIdPlayStop() {
            return R.id.button_play_stop;
        }

        /**
         * isLpmRewind is ignored, and the same shared static array comes back every time, not a
         * copy.
         */
        public int[] getButtonViewIds(boolean isLpmRewind) {
            return BUTTON_VIEW_IDS;
        }

        public int[] getAllViewIds() {
            return ALL_VIEW_IDS;
        }

        public void setShouldShowPrimaryArt(final boolean showArt) {
            mShouldShowPrimaryArt = showArt;
        }
    }

    /**
     * Adds getters for the stop, fast forward, rewind and record buttons, and returns a fixed
     * forward drawable whatever the context is. Using this chrome also turns off the adapter's
     * switching between play/pause and play/stop.
     */
    public static class PlayerChrome extends MiniPlayerChrome {

        public int getDrawableIdFastForward(final Context context) {
            return R.drawable.ic_forward_50;
        }

        public int getButtonViewIdStop() {
            return R.id.button_stop;
        }

        public int getButtonViewIdFastForward() {
            return R.id.button_fast_forward;
        }

        public int getButtonViewIdRewind() {
            return R.id.button_rewind;
        }

        public int getButtonViewIdRecord() {
            return R.id.button_record;
        }

    }

    private static class MiniPlayerNowPlayingAdapter extends NowPlayingViewAdapter {

        private final TuneInAudioStateHelper mAudioStateHelper = new TuneInAudioStateHelper();
        private final Activity mActivity;

        public MiniPlayerNowPlayingAdapter(final Context context, final Activity activity, final NowPlayingAppContext appContext, final INowPlayingChrome chrome) {
            super(context, activity, appContext, chrome);
            mActivity = activity;
        }

        /**
         * Runs only for chromes that are not PlayerChrome. During a preroll, play/pause is shown
         * and enabled and play/stop is hidden and disabled; at all other times it is the other way
         * round, so only one of the two is active.
         */
        private void updatePlayPauseStopButtons(final NowPlayingAppState appState) {
            if (!(mChrome instanceof PlayerChrome)) {
                if (appState.isPlayingPreroll()) {
                    appState.setButtonVisiblePlayStop(false);
                    appState.setButtonEnabledPlayStop(false);
                    appState.setButtonVisiblePlayPause(true);
                    appState.setButtonEnabledPlayPause(true);
                } else {
                    appState.setButtonVisiblePlayStop(true);
                    appState.setButtonEnabledPlayStop(true);
                    appState.setButtonVisiblePlayPause(false);
                    appState.setButtonEnabledPlayPause(false);
                }
            }
        }

        @Override
        public void adaptView(final View outerView, final NowPlayingAppState appState) {
            // The button flags are set before the base adapter runs, so it lays out the view from
            // the updated state.
            updatePlayPauseStopButtons(appState);
            super.adaptView(outerView, appState);
        }

        /**
         * The metadata shows only when the container flag is set, the status wrapper is hidden,
         * and the audio state is not requesting. For example, with the container visible, the
         * status hidden and a request in progress, the metadata is hidden.
         */
        protected void adaptViewMetadataContainer(final ViewHolder viewHolder, final NowPlayingAppState appState) {
             boolean visibility = appState.isMetadataContainerVisible() && !appState.isStatusWrapperVisible();
             if (visibility) {
                final TuneInAudioState tuneInAudioState = appState.getTuneInAudioState();
                visibility = !mAudioStateHelper.isRequestingState(tuneInAudioState);
             }
            adaptViewMetadataContainer(viewHolder, visibility);
        }

        /**
         * After the base handling, the full player screen opens, but only when the hosting
         * activity is a TuneInBaseActivity; any other host gets the base behavior alone.
         */
        @Override
        protected void onPlayed() {
            super.onPlayed();
            if (mActivity instanceof TuneInBaseActivity) {
                ((TuneInBaseActivity) mActivity).showPlayerActivity(null);
            }
        }

    }

    public MiniPlayerController(final Context context, final Activity activity, final INowPlayingChrome chrome) {
        // The now-playing app context is taken from the TuneIn singleton once, at construction
        // time.
        mViewAdapter = new MiniPlayerNowPlayingAdapter(context, activity, TuneIn.get().getNowPlayingAppContext(), chrome);
    }

    public void init(final View miniPlayerView) {
        mMiniPlayerView = miniPlayerView;
    }

    public void onNowPlayingState(final NowPlayingAppState nowPlayingState) {
        mViewAdapter.adaptView(mMiniPlayerView, nowPlayingState);
    }

    public void open() {
        setMiniPlayerVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before init, because there is no view to change yet.
     */
    public void setMiniPlayerVisibility(final int visible) {
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.setVisibility(visible);
    }

}

/*
 * Shows a cast route controller dialog whose media area shows the current now-playing artwork,
 * title and a play/pause toggle. onCreateMediaControlView reads the NowPlayingAppState from the
 * TuneIn app context. With no primary audio id it inflates a "nothing playing" layout; otherwise
 * it fills the album-art layout and keeps a weak reference to it. While the dialog is attached to
 * its window, an observer receives now-playing events and refreshes only the play/pause button on
 * that kept view. Tapping the artwork or title opens the player activity and dismisses the dialog.
 */
package tunein.fragments.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import tunein.audio.audiosession.AudioSessionController;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.nowplaying.NowPlayingAppContext;
import tunein.nowplaying.NowPlayingAppState;
import tunein.player.TuneInAudioState;
import tunein.ui.actvities.TuneInBaseActivity;

public class CastMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    public static MediaRouteControllerDialogFragment newInstance() {
        return new CastMediaRouteControllerDialogFragment();
    }

    /**
     * Returns a new listener on each call. The host activity is cast to TuneInBaseActivity, so the
     * fragment must be shown from such an activity. Once the fragment is detached, getActivity is
     * null and a tap does nothing.
     */
    public View.OnClickListener getClickListenerToOpenPlayer(){
        return new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                TuneInBaseActivity activity = (TuneInBaseActivity)getActivity();
                if( activity != null ){
                    activity.showPlayerActivity(null);
                    CastMediaRouteControllerDialogFragment.this.dismiss();
                }
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MediaRouteControllerDialog dialog = new MediaRouteControllerDialog(getActivity()) {
            // Only the play/pause button follows pushed state; the title and artwork keep the
            // values read when the view was built.
            private NowPlayingAppContext.INowPlayingObserver mObserver = new NowPlayingAppContext.INowPlayingObserver() {
                @Override
                public void onNowPlayingStateChanged(NowPlayingAppState nowPlayingAppState) {
                    // mView is only set once the album art layout has been created
                    View view = mView != null ? mView.get() : null;
                    if( view != null ){
                        updateControls( view, nowPlayingAppState );
                    }
                }
            };

            // Weak, so the observer held by the shared now-playing context does not keep the
            // inflated layout alive. It stays null when the nothing-playing layout is shown, and
            // then every event is ignored.
            WeakReference<View> mView;

            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Paired with the unsubscribe in onDetachedFromWindow, so events reach this dialog
                // only while it is on screen.
                TuneIn.get().getNowPlayingAppContext().subscribeToNowPlayingEvents(mObserver);
            }

            private void loadImage(View view, NowPlayingAppState nowPlayingAppState) {
                // The secondary artwork is preferred. When it is null or empty, the primary URL is
                // used, with tile_background as the placeholder.
                String artworkUrl = nowPlayingAppState.getArtworkUrlSecondary();
                if(TextUtils.isEmpty(artworkUrl)){
                    artworkUrl = nowPlayingAppState.getArtworkUrlPrimary();
                }
                VolleyImageLoaderImageView image = (VolleyImageLoaderImageView) view.findViewById(R.id.thumbnail);
                VolleyImageLoader.loadImageView(image, artworkUrl, R.drawable.tile_background);
                image.setOnClickListener(getClickListenerToOpenPlayer());
            }

            void updateControls(View view, NowPlayingAppState nowPlayingAppState){

                TuneInAudioState state = nowPlayingAppState.getTuneInAudioState();
                // Buffering counts as playing. For example, a Buffering state shows
                // ic_pause_notif, and a tap calls pause().
                boolean isPlaying = state == TuneInAudioState.Playing || state == TuneInAudioState.Buffering;

                ImageView playPauseButton = (ImageView)view.findViewById(R.id.PlayPause);
                playPauseButton.setImageResource(isPlaying ? R.drawable.ic_pause_notif : R.drawable.ic_play_notif);
                // A new listener replaces the old one on every update, so a tap acts on the latest
                // state delivered.
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    // Copies the state at update time; the click does not re-read the current
                    // audio state.
                    boolean playing = isPlaying;
                    @Override
                    public void onClick(View view) {
                        if( playing ){
                            AudioSessionController.getInstance().pause();
                        }else{
                            AudioSessionController.getInstance().resume();
                        }
                    }
                });
            }

            private void updateTitle(View view, NowPlayingAppState nowPlayingAppState) {
                // The secondary title is preferred, falling back to the primary title when it is
                // null or empty.
                String title = nowPlayingAppState.getSecondaryAudioTitle();
                if(TextUtils.isEmpty(title)){
                    title = nowPlayingAppState.getPrimaryAudioTitle();
                }

                TextView titleView = (TextView) view.findViewById(R.id.station_title);
                titleView.setText(title);
                titleView.setOnClickListener(getClickListenerToOpenPlayer());
            }

            @Override
            public View onCreateMediaControlView(Bundle savedInstanceState) {
                NowPlayingAppContext nowPlayingAppContext = TuneIn.get().getNowPlayingAppContext();
                NowPlayingAppState nowPlayingAppState = nowPlayingAppContext.getNowPlayingAppState();
                setVolumeControlEnabled(false);

                // A null or empty primary id means nothing is playing; that layout gets no
                // controls and no view reference.
                if( TextUtils.isEmpty(nowPlayingAppState.getPrimaryAudioId())){
                    return getActivity().getLayoutInflater().inflate(R.layout.mr_controller_nothing_playing, null);
                }else{
                    View view = getActivity().getLayoutInflater().inflate(R.layout.mr_controller_album_art, null);
                    loadImage(view,nowPlayingAppState);
                    updateTitle(view,nowPlayingAppState);
                    updateControls(view,nowPlayingAppState);
                    // The reference is set only after the view is filled, so the observer never
                    // updates a half-built view.
                    mView = new WeakReference<View>(view);
                    return view;
                }
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                TuneIn.get().getNowPlayingAppContext().unsubscribeToNowPlayingEvents(mObserver);
            }


        };

        return dialog;
    }
}

/*
 * Does two jobs: drawing the player and handling its presses. adaptView writes a
 * NowPlayingAppState into views found by the chrome's ids. On first use it caches those views in a
 * ViewHolder on the root view and gives the primary buttons a click listener built on this
 * adapter. It also remembers the state it drew. onClickView combines that remembered state with
 * the session NowPlayingAppContext last received to decide whether a press plays, pauses, resumes,
 * stops or toggles recording. Every helper skips views the layout lacks. Subclasses can change how
 * the metadata container shows and can react after a press starts playback.
 */
package tunein.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.model.AudioSession;
import tunein.base.network.util.VolleyImageLoader;
import tunein.player.TuneInAudioState;

import utility.ViewHolder;

/**
 * Draws a NowPlayingAppState into a player layout named by its chrome, and carries out the
 * presses of the layout's buttons on the current audio session.
 */
public class NowPlayingViewAdapter {
    protected final Context mContext;
    protected final INowPlayingChrome mChrome;
    private final NowPlayingAppContext mAppContext;
    /**
     * One listener is shared by every button. It is attached only when the holder is first
     * created.
     */
    private final NowPlayingViewOnClickListener mClickListener = new NowPlayingViewOnClickListener(this);
    /**
     * The last state drawn. onClickView reads the button states from it, so a press acts on what
     * the layout currently shows.
     */
    private NowPlayingAppState mAppState;

    public NowPlayingViewAdapter(Context context, Activity activity, NowPlayingAppContext appContext, INowPlayingChrome chrome) {
        mContext = context;
        mAppContext = appContext;
        mChrome = chrome;
    }

    /**
     * The views are looked up once and kept as the layout's tag. A null view or state draws nothing.
     */
    public void adaptView(View outerView, NowPlayingAppState appState) {
        if (outerView == null || appState == null) {
            return;
        }
        mAppState = appState;
        // The holder is found through the view's tag, so a layout drawn before keeps its cached
        // views and listeners and skips the setup below.
        ViewHolder viewHolder = ViewHolder.from(outerView);
        if (viewHolder == null) {
            viewHolder = new ViewHolder(outerView, mChrome.getAllViewIds(), null);
            outerView.setTag(viewHolder);
            // Only the primary button ids (false) get the listener.
            for (int id : mChrome.getButtonViewIds(false)) {
                View button = viewHolder.getView(id);
                if (button != null) {
                    button.setOnClickListener(mClickListener);
                }
            }
        }
        viewHolder.setModel(appState);

        String title = appState.getPrimaryAudioTitle();
        String subtitle = appState.getPrimaryAudioSubtitle();
        String song = appState.getSecondaryAudioTitle();
        // The main title shows the song when there is one, otherwise the subtitle. For example, an
        // empty song with subtitle "Morning Show" shows "Morning Show".
        setText(viewHolder, mChrome.getViewIdMetadataTitle(), TextUtils.isEmpty(song) ? subtitle : song);
        setText(viewHolder, mChrome.getViewIdMetadataTitleSecondary(), title);
        setText(viewHolder, mChrome.getViewIdMetadataSubtitleSecondary(), subtitle);
        setText(viewHolder, mChrome.getViewIdSongTitle(), song);
        setText(viewHolder, mChrome.getViewIdMetadataShow(), subtitle);
        // The station view takes the primary title, and the show view takes the subtitle.
        setText(viewHolder, mChrome.getViewIdMetadataStation(), title);
        setText(viewHolder, mChrome.getViewIdStatus(), appState.getStatus());

        String artwork = appState.getArtworkUrlSecondary();
        setImage(viewHolder, mChrome.getViewIdLogo(), appState.getArtworkUrlPrimary());
        // The main artwork prefers the secondary artwork and falls back to the primary. The logo
        // and the secondary artwork view always use the primary.
        setImage(viewHolder, mChrome.getViewIdArtworkPrimary(), TextUtils.isEmpty(artwork) ? appState.getArtworkUrlPrimary() : artwork);
        setImage(viewHolder, mChrome.getViewIdArtworkSecondary(), appState.getArtworkUrlPrimary());

        setVisible(viewHolder, mChrome.getViewIdStatus(), appState.isStatusVisible());
        setVisible(viewHolder, mChrome.getViewIdStatusWrapper(), appState.isStatusWrapperVisible());
        setVisible(viewHolder, mChrome.getViewIdLoadingWrapper(), appState.isLoadingVisible());
        setVisible(viewHolder, mChrome.getViewIdLoading(), appState.isLoadingVisible());
        setVisible(viewHolder, mChrome.getViewIdConnecting(), appState.isLoadingVisible());
        setVisible(viewHolder, mChrome.getViewIdWaiting(), appState.isWaitingImageVisible());
        setVisible(viewHolder, mChrome.getViewIdError(), appState.isErrorImageVisible());
        // The seek bar takes the chrome's default visibility rather than a state flag.
        View seekBar = viewHolder.getView(mChrome.getViewIdSeekBar());
        if (seekBar != null) {
            seekBar.setVisibility(mChrome.getDefaultVisibilitySeekBar());
        }
        adaptViewMetadataContainer(viewHolder, appState);

        // A selected button shows its second state: pause, stop, followed, recording.
        setButton(viewHolder, mChrome.getButtonViewIdPlayPause(), appState.isButtonVisiblePlayPause(),
                appState.isButtonEnabledPlayPause(), appState.getButtonStatePlayPause() == INowPlayingButtonInfo.ButtonStatePlayPause.PAUSE);
        // Play/stop is drawn selected while it offers stop.
        setButton(viewHolder, mChrome.getButtonViewIdPlayStop(), appState.isButtonVisiblePlayStop(),
                appState.isButtonEnabledPlayStop(), appState.getButtonStatePlayStop() == INowPlayingButtonInfo.ButtonStatePlayStop.STOP);
        // The plain stop button is never drawn selected.
        setButton(viewHolder, mChrome.getButtonViewIdStop(), appState.isButtonVisibleStop(), appState.isButtonEnabledStop(), false);
        // The preset button is selected when the item is already a preset.
        setButton(viewHolder, mChrome.getButtonViewIdPreset(), appState.isButtonVisiblePreset(),
                appState.isButtonEnabledPreset(), appState.isPreset());
        setButton(viewHolder, mChrome.getButtonViewIdRecord(), appState.isButtonVisibleRecord(), appState.isButtonEnabledRecord(),
                appState.getButtonStateRecord() == INowPlayingButtonInfo.ButtonStateRecord.STOP_RECORDING);
    }

    protected void adaptViewMetadataContainer(ViewHolder viewHolder, NowPlayingAppState appState) {
        adaptViewMetadataContainer(viewHolder, appState.isMetadataContainerVisible());
    }

    protected void adaptViewMetadataContainer(ViewHolder viewHolder, boolean visible) {
        setVisible(viewHolder, mChrome.getViewIdMetadataContainer(), visible);
    }

    /** Called after a press started playback. */
    protected void onPlayed() {
    }

    /**
     * A press acts on the session last drawn; before there is one, presses do nothing.
     */
    public void onClickView(View view) {
        AudioSession session = mAppContext.getTuneInAudio();
        // With no session, or nothing drawn yet, a press does nothing.
        if (session == null || mAppState == null) {
            return;
        }
        int id = view.getId();
        // Clicks are matched by comparing ids with the chrome. An id that matches no button is
        // ignored.
        if (id == mChrome.getButtonViewIdPlayStop()) {
            if (mAppState.getButtonStatePlayStop() == INowPlayingButtonInfo.ButtonStatePlayStop.STOP) {
                session.stop();
            } else {
                play(session);
            }
        } else if (id == mChrome.getButtonViewIdPlayPause()) {
            // A press pauses when pause is offered. Otherwise it resumes if the state is Paused,
            // and else starts playback with a new TuneConfig.
            if (mAppState.getButtonStatePlayPause() == INowPlayingButtonInfo.ButtonStatePlayPause.PAUSE) {
                session.pause();
            } else if (mAppState.getTuneInAudioState() == TuneInAudioState.Paused) {
                session.resume();
            } else {
                play(session);
            }
        } else if (id == mChrome.getButtonViewIdStop()) {
            session.stop();
        } else if (id == mChrome.getButtonViewIdRecord()) {
            if (mAppState.getButtonStateRecord() == INowPlayingButtonInfo.ButtonStateRecord.STOP_RECORDING) {
                session.stopRecording();
            } else {
                session.startRecording();
            }
        }
    }

    /**
     * onPlayed runs only after a fresh play, not after resume.
     */
    private void play(AudioSession session) {
        session.play(new TuneConfig());
        onPlayed();
    }

    private static void setText(ViewHolder viewHolder, int id, String text) {
        View view = viewHolder.getView(id);
        // Ids that resolve to a view other than a TextView are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setImage(ViewHolder viewHolder, int id, String url) {
        View view = viewHolder.getView(id);
        if (view instanceof ImageView) {
            // An empty URL shows the default artwork directly. Otherwise the same default drawable
            // is passed to the image loader along with the URL.
            if (TextUtils.isEmpty(url)) {
                ((ImageView) view).setImageResource(R.drawable.player_artwork_default);
            } else {
                VolleyImageLoader.getInstance().loadImageWithVolley((ImageView) view, url, R.drawable.player_artwork_default);
            }
        }
    }

    /**
     * Hidden views use GONE, not INVISIBLE, so they give up their layout space.
     */
    private static void setVisible(ViewHolder viewHolder, int id, boolean visible) {
        View view = viewHolder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Selected marks the button's second state: pause, stop, preset or recording.
     */
    private static void setButton(ViewHolder viewHolder, int id, boolean visible, boolean enabled, boolean selected) {
        View view = viewHolder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setEnabled(enabled);
            view.setSelected(selected);
        }
    }
}

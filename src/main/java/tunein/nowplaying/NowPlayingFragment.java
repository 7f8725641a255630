/*
 * Shows the now-playing screen in a fragment by inflating the nowplaying layout and handing it to
 * a StationPlayerController subclass, which fills views through a chrome object that maps each
 * player role to a view id. The order of lifecycle calls matters here: onAttach keeps a weak
 * reference to the host, onCreateView inflates the root view, and onActivityCreated needs both to
 * build the controller. After that, start, resume and stop are forwarded to the controller, and
 * onDestroy releases it. If the host is not a TuneInBaseActivity, no controller is ever built and
 * every forward does nothing.
 */
package tunein.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import tunein.audio.audiosession.model.AudioSession;
import tunein.library.common.TuneIn;
import tunein.player.TuneInAudioState;
import tunein.services.featureprovider.FeatureProviderUtils;
import tunein.ui.actvities.PresetController;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.ui.actvities.fragments.BaseFragment;

/** Controller for Now Playing fragment **/
public class NowPlayingFragment extends BaseFragment implements StationPlayerController.ICallback {

    private static final String LOG_TAG = NowPlayingFragment.class.getSimpleName();

	/**
	 * Built in onActivityCreated and released in onDestroy, so it is null outside that span, and
	 * every lifecycle forward checks for null first.
	 */
	private StationPlayerController mStationController = null;
	
	/**
	 * Root view inflated in onCreateView; the controller receives it as the view that all of the
	 * chrome's ids are looked up in.
	 */
	private View mFragmentView = null;

  /**
   * Set in onAttach only for TuneInBaseActivity hosts and cleared in onDetach, so a null here or a
   * null referent means there is no usable host.
   */
  private WeakReference<TuneInBaseActivity> mActivityRef = null;

    /**
     * Reads the session from the app-wide now-playing context on every call rather than caching
     * it, so it reflects whatever is playing at that moment.
     */
    public AudioSession getTuneInAudio() {
        return TuneIn.get().getNowPlayingAppContext().getTuneInAudio();
    }
    
	public void updateAudioPosition() {
		// Not used by this fragment.
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	
        // Without an attached TuneInBaseActivity there is no PresetController to pass on, so no
        // controller is created.
        TuneInBaseActivity act = mActivityRef != null ? mActivityRef.get() : null; 
        if(act == null) return;

    	// Wraps the activity in the light theme so the controller's views are styled with it,
    	// whatever theme the activity itself uses.
    	ContextWrapper contextWrapper = new ContextThemeWrapper(act, R.style.TuneIn_Light);
    	contextWrapper.setTheme( R.style.TuneIn_Light );
    	
    	// An existing controller is destroyed before it is replaced, so only one controller ever
    	// drives the views.
    	if(mStationController != null) {
    		mStationController.onDestroy();
    		mStationController = null;
    	}
    	
    	INowPlayingChrome chrome = new NowPlayingFragmentChrome();
    	PresetController presetController = act.getPresetController();
        // mFragmentView has to be inflated by this point; the framework calls onCreateView before
        // onActivityCreated.
        mStationController = new NowPlayingFragmentStationPlayerController(contextWrapper, mFragmentView, chrome, this, presetController);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        Class<?> cls = activity.getClass();
        // isAssignableFrom also accepts subclasses of TuneInBaseActivity; any other activity
        // leaves the reference null.
        if(TuneInBaseActivity.class.isAssignableFrom(cls)) {
            // Use a weak ref so we can be sure it doesn't keep the Activity from getting GC'd
            mActivityRef = new WeakReference<TuneInBaseActivity>((TuneInBaseActivity)activity);
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Create our root view
        mFragmentView = inflater.inflate(R.layout.nowplaying, null);

        return mFragmentView;
    }

    @Override
    public void onDestroy() {
    	
    	// The controller is released before super.onDestroy so that it is gone before the base
    	// fragment tears down.
    	if(mStationController != null) {
    		mStationController.onDestroy();
    		mStationController = null;
    	}
    	
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mActivityRef = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if(mStationController != null) {
        	mStationController.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    	if(mStationController != null) {
    		mStationController.onStart();
    	}
    }

    @Override
    public void onStop() {
    	// Stopping the controller before super.onStop mirrors onStart, which forwards only after
    	// super.onStart has run.
    	if(mStationController != null) {
    		mStationController.onStop();
    	}
        super.onStop();
    }
    
    /**
     * Controller variant for this screen: it always shows Play/Stop, shows Preset only when preset
     * is enabled, and switches between the primary and secondary metadata containers.
     */
    private static class NowPlayingFragmentStationPlayerController extends StationPlayerController {
        
    	/**
    	 * Field initializers run after the base constructor returns but before the forced update
    	 * below, so this helper is ready when getDisplayModeForMetadataContainers reads it there.
    	 */
    	private TuneInAudioStateHelper mAudioHelper = new TuneInAudioStateHelper();

        public NowPlayingFragmentStationPlayerController(Context context,
        		View actionBarView,
        		INowPlayingChrome chrome, 
        		ICallback callback,
        		PresetController presetController) {
            // The fragment's root view fills both view slots of the base constructor, and the last
            // argument is null.
            super(context, actionBarView, actionBarView, chrome, callback, presetController, null);
            
            // Force an update to get state correct ASAP
            onNowPlayingState(new NowPlayingAppState());
        }

        @Override
        public void onNowPlayingState(NowPlayingAppState appState) {
            
        	// Always show Play/Stop; show Preset only when it is enabled.
        	adaptStateVisibilityForButtons(appState);
        	
        	// Button flags are changed before the base applies the state, and the containers are
        	// set after it, so the container visibility chosen here is the last one applied.
        	super.onNowPlayingState(appState);
        	
        	adaptViewsMetadataContainers(appState);
        }
        
        private void adaptStateVisibilityForButtons(NowPlayingAppState appState)
        {
        	appState.setButtonVisiblePlayStop(true);
        	appState.setIsButtonVisiblePreset(appState.isButtonEnabledPreset());
        }
        
        private void adaptViewsMetadataContainers(NowPlayingAppState appState) {
        	// Both containers are looked up in the root view; if a view is missing, findViewById
        	// returns null and the overload below skips it.
        	int resIdPrimary = mChrome.getViewIdMetadataContainerPrimary();
        	View containerPrimary = mRootView.findViewById(resIdPrimary);
        	int resIdSecondary = mChrome.getViewIdMetadataContainerSecondary();
        	View containerSecondary = mRootView.findViewById(resIdSecondary);
        	adaptViewsMetadataContainers(appState, containerPrimary, containerSecondary);
        }

        private void adaptViewsMetadataContainers(NowPlayingAppState appState, 
        		View containerMetaDataMain, 
        		View containerMetaDataPart) {
        	
        	// The two containers are always set to opposite visibilities: mode 1 shows the main
        	// container and hides the other one, and mode 0 does the reverse.
        	int displayMode = getDisplayModeForMetadataContainers(appState);

        	if(null != containerMetaDataMain) {
	            int visibility = (displayMode == 1 ? View.VISIBLE : View.GONE);
	            containerMetaDataMain.setVisibility(visibility);
	    	}
	    	
	    	if(null != containerMetaDataPart) {
	            int visibility = (displayMode == 0 ? View.VISIBLE : View.GONE);
	    		containerMetaDataPart.setVisibility(visibility);
	    	}
        }
        
        /**
         * Returns 1 only when the state is non-null, the secondary title is non-empty and the
         * audio is streaming; every other case returns 0. Example: with a secondary title set but
         * audio not in a streaming state, the result is 0, so the secondary container is shown and
         * the primary one hidden.
         */
        private int getDisplayModeForMetadataContainers(NowPlayingAppState appState) {
        	
        	int displayMode = 0;
        	if(appState != null) {
	        	if(!TextUtils.isEmpty(appState.getSecondaryAudioTitle())) {
	        		
	        		// We also need to check for the state of the audio to determine which container to use.
	            	TuneInAudioState audioState = appState.getTuneInAudioState();
	            
	            	if(mAudioHelper.isStreamingState(audioState)) {
	            		displayMode = 1;
	            	}
	        	}
        	}
        	
        	return displayMode;
        }
    }

    /**
     * Fixed mapping from player roles to the view ids in the nowplaying layout.
     */
    private static class NowPlayingFragmentChrome extends NowPlayingChrome {

        /**
         * Every view id the base controller manages in this layout.
         */
        private static final int[] VIEW_HOLDER_RESOURCE_IDS = {
            R.id.artwork_container_primary,
            R.id.metadata_container_primary,
            R.id.metadata_title_primary,
            R.id.metadata_subtitle_primary,
            R.id.metadata_extra2_primary,
            R.id.metadata_extra_primary,
            R.id.metadata_container_secondary,
            R.id.artwork_container_secondary,
            R.id.metadata_title_secondary,
            R.id.metadata_subtitle_secondary,
            R.id.button_play_pause,
            R.id.button_rewind,
            R.id.button_fast_forward,
            R.id.button_sleep,
            R.id.songs_browser,
            R.id.button_play_stop,
            R.id.button_rec,
            R.id.seekBar,
            R.id.webview_loader,
            R.id.status_background,
            R.id.status_string,
        };
        
        /**
         * The same two buttons are returned whatever value getButtonViewIds receives for
         * isSecondary.
         */
        private static final int[] BUTTON_RESOURCE_IDS = {
        	R.id.button_play_stop,
            R.id.button_rec
        };
        
        @Override
        public int[] getAllViewIds() {
            return VIEW_HOLDER_RESOURCE_IDS;
        }

        @Override
        public int[] getButtonViewIds(boolean isSecondary) {
            return BUTTON_RESOURCE_IDS;
        }
        
        @Override
        public int getButtonViewIdPlayStop() {
        	// When the feature flag is off, this returns 0 instead of a resource id, so no view is
        	// mapped to the Play/Stop role.
        	if (FeatureProviderUtils.isFeatureEnabled("FeatureProvider.Player.UI.MiniPlayer.SupportsButtonPlayStop")) {
                return R.id.button_play_stop;
            }
            else {
                return 0;
            }
        }

        @Override
        public int getButtonViewIdPreset() {
            return R.id.button_rec;
        }
        
        @Override
        public int getDefaultVisibilitySeekBar() {
            // INVISIBLE hides the seek bar but keeps its layout space, unlike GONE.
            return View.INVISIBLE;
        }
        
        @Override
        public int getViewIdArtworkPrimary() {
            return R.id.artwork_container_primary;
        }

        @Override
        public int getViewIdArtworkSecondary() {
            return R.id.artwork_container_secondary;
        }

        @Override
        public int getViewIdMetadataContainerPrimary() {
            return R.id.metadata_container_primary;
        }

        @Override
        public int getViewIdMetadataContainerSecondary() {
            return R.id.metadata_container_secondary;
        }

        @Override
        public int getViewIdSongTitle() {
            return R.id.metadata_title_primary;
        }
        
        @Override
        public int getViewIdSongArtist() {
            return R.id.metadata_subtitle_primary;
        }

        /**
         * The show metadata goes to the extra view and the station goes to extra2, which is the
         * reverse of their order in the id list.
         */
        @Override
        public int getViewIdMetadataShow() {
            return R.id.metadata_extra_primary;
        }

        @Override
        public int getViewIdMetadataStation() {
            return R.id.metadata_extra2_primary;
        }
        
        @Override
        public int getViewIdMetadataTitleSecondary() {
            return R.id.metadata_title_secondary;
        }

        @Override
        public int getViewIdMetadataSubtitleSecondary() {
            return R.id.metadata_subtitle_secondary;
        }
        
        @Override
        public int getViewIdSeekBar() {
            return R.id.seekBar;
        }
        
        @Override
        public int getViewIdStatus() {
            return R.id.status_string;
        }
        
        @Override
        public int getViewIdStatusWrapper() {
            return R.id.status_background;
        }
        
        @Override
        public int getViewIdConnecting() {
            return R.id.webview_loader;
        }
    }
    
}

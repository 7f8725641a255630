package tunein.nowplaying;

import android.content.Context;
import android.view.View;

import tunein.audio.audiosession.model.AudioSession;
import tunein.library.common.TuneIn;
import tunein.ui.actvities.PresetController;
import tunein.ui.actvities.SettingsSleepTimer;

/**
 * The player of one station: draws the now-playing state into its root view (and into the action
 * bar's view when that has a chrome of its own), follows the station through the preset button
 * and opens the sleep timer from the sleep button.
 */
public class StationPlayerController extends NowPlayingController {

    public interface ICallback {
        /** The session the buttons act on. */
        AudioSession getTuneInAudio();
    }

    protected final INowPlayingChrome mChrome;
    protected final View mRootView;
    private final Context mContext;
    private final View mActionBarView;
    private final StationViewAdapter mViewAdapter;
    private final StationViewAdapter mActionBarAdapter;
    private final View mSleepButton;
    private SettingsSleepTimer mSleepTimer;

    /** The preset button goes through the PresetController; the others as in every player. */
    private static class StationViewAdapter extends NowPlayingViewAdapter {
        private final ICallback mCallback;
        private final PresetController mPresetController;

        StationViewAdapter(Context context, INowPlayingChrome chrome, ICallback callback, PresetController presetController) {
            super(context, null, TuneIn.get().getNowPlayingAppContext(), chrome);
            mCallback = callback;
            mPresetController = presetController;
        }

        @Override
        public void onClickView(View view) {
            if (view.getId() == mChrome.getButtonViewIdPreset() && mPresetController != null) {
                mPresetController.preset(mCallback.getTuneInAudio());
            } else {
                super.onClickView(view);
            }
        }
    }

    private static class SleepButtonClickListener implements View.OnClickListener {
        private final StationPlayerController mController;

        SleepButtonClickListener(StationPlayerController controller) {
            mController = controller;
        }

        @Override
        public void onClick(View view) {
            mController.showSleepTimer();
        }
    }

    /**
     * @param actionBarChrome the chrome of actionBarView, or null when only rootView is drawn
     */
    public StationPlayerController(Context context, View actionBarView, View rootView, INowPlayingChrome chrome,
                                   ICallback callback, PresetController presetController, INowPlayingChrome actionBarChrome) {
        mContext = context;
        mActionBarView = actionBarView;
        mRootView = rootView;
        mChrome = chrome;
        mViewAdapter = new StationViewAdapter(context, chrome, callback, presetController);
        mActionBarAdapter = actionBarChrome == null ? null : new StationViewAdapter(context, actionBarChrome, callback, presetController);
        mSleepButton = rootView.findViewById(R.id.button_sleep);
        if (mSleepButton != null) {
            mSleepButton.setOnClickListener(new SleepButtonClickListener(this));
        }
    }

    @Override
    public void onNowPlayingState(NowPlayingAppState appState) {
        mViewAdapter.adaptView(mRootView, appState);
        if (mActionBarAdapter != null) {
            mActionBarAdapter.adaptView(mActionBarView, appState);
        }
        updateSleepButton();
    }

    /** The sleep button shows selected while a timer runs. */
    private void updateSleepButton() {
        if (mSleepButton != null) {
            mSleepButton.setSelected(TuneIn.get().getSleepTimerManager().getRemaining(mContext) > 0);
        }
    }

    void showSleepTimer() {
        mSleepTimer = new SettingsSleepTimer(mContext);
        mSleepTimer.show();
    }

    public void onResume() {
        updateSleepButton();
    }

    public void onDestroy() {
        if (mSleepTimer != null) {
            mSleepTimer.dismiss();
            mSleepTimer = null;
        }
    }
}

package tunein.ui.actvities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tunein.activities.BaseInjectableActivity;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.intents.IntentFactory;
import tunein.library.R;

/**
 * Base of the app's screens. setNeedsRefresh(true) (unlock, subscription change) makes every
 * screen created before it rebuild itself when it next comes to the front.
 */
public class TuneInBaseActivity extends BaseInjectableActivity {
    private static volatile int sRefreshGeneration;
    private int mRefreshGeneration;
    private final List<IActivityLifecycleListener> mLifecycleListeners = new ArrayList<>();
    private ThirdPartyAuthenticationController mThirdPartyAuthenticationController;
    private PresetController mPresetController;

    /** Tells of a preset added or removed from the player. */
    private static class PresetChangedToast implements PresetController.IPresetListener {
        private final Context mContext;

        PresetChangedToast(Context context) {
            mContext = context;
        }

        @Override
        public void onPresetChanged(boolean isPreset, String guideId) {
            Toast.makeText(mContext, isPreset ? R.string.preset_added : R.string.preset_removed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true marks all existing screens for a rebuild; false changes nothing (each screen clears
     * its own mark when it rebuilds).
     */
    public static void setNeedsRefresh(boolean needsRefresh) {
        if (needsRefresh) {
            sRefreshGeneration++;
        }
    }

    public boolean isActivityDestroyed() {
        return isDestroyedCompat();
    }

    /** Signs in with Facebook or Google on behalf of this screen; made in onCreate. */
    public ThirdPartyAuthenticationController getThirdPartyAuthenticationController() {
        return mThirdPartyAuthenticationController;
    }

    /** Follows what plays from this screen's player; made on first use. */
    public PresetController getPresetController() {
        if (mPresetController == null) {
            mPresetController = new PresetController(this, new PresetChangedToast(this));
        }
        return mPresetController;
    }

    /**
     * Opens the player, with the extras if any.
     */
    public void showPlayerActivity(Bundle extras) {
        Intent intent = new IntentFactory().buildPlayerActivityIntent(this, false);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** The listener is told of each later lifecycle step until it unsubscribes. */
    public void subscribeToActivityLifecycleEvents(IActivityLifecycleListener listener) {
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    /** Safe to call from within a listener's callback. */
    public void unsubscribeToActivityLifecycleEvents(IActivityLifecycleListener listener) {
        mLifecycleListeners.remove(listener);
    }

    /** A copy is walked, so listeners may unsubscribe while being told. */
    private List<IActivityLifecycleListener> lifecycleListeners() {
        return new ArrayList<>(mLifecycleListeners);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThirdPartyAuthenticationController = new ThirdPartyAuthenticationController(this);
        mRefreshGeneration = sRefreshGeneration;
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onResume(this);
        }
        if (mRefreshGeneration != sRefreshGeneration) {
            mRefreshGeneration = sRefreshGeneration;
            recreate();
        }
    }

    @Override
    protected void onPause() {
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (IActivityLifecycleListener listener : lifecycleListeners()) {
            listener.onDestroy(this);
        }
        mLifecycleListeners.clear();
        super.onDestroy();
    }
}

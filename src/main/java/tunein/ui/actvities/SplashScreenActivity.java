package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import tunein.activities.BaseInjectableActivity;
import tunein.library.R;
import tunein.startupflow.StartupFlowController;

/**
 * The launcher screen: shows while the startup flow runs, then hands over to home.
 */
public class SplashScreenActivity extends BaseInjectableActivity {
    private StartupFlowController mStartupFlowController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mStartupFlowController = new StartupFlowController(this);
        mStartupFlowController.start(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStartupFlowController.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mStartupFlowController.onActivityResult(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartupFlowController.onResume();
    }

    @Override
    protected void onPause() {
        mStartupFlowController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mStartupFlowController.onDestroy();
        super.onDestroy();
    }

    /**
     * The splash waited too long: go home whatever step is still running.
     */
    public void handleSplashTimeout() {
        mStartupFlowController.handleSplashTimeout();
    }

    /**
     * A Runnable for the splash that runs only while the splash is still alive (not finishing or
     * destroyed), and doesn't keep it from being collected.
     */
    public static abstract class SplashActivityRunnable implements Runnable {
        private final WeakReference<SplashScreenActivity> mActivity;

        public SplashActivityRunnable(SplashScreenActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            SplashScreenActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyedCompat()) {
                onRun(activity);
            }
        }

        public abstract void onRun(SplashScreenActivity activity);
    }
}

package tunein.ui.actvities;

import java.lang.ref.WeakReference;

/**
 * A Runnable for the splash that runs only while the splash is still alive (not finishing or
 * destroyed), and doesn't keep it from being collected.
 */
public abstract class SplashScreenActivity$SplashActivityRunnable implements Runnable {
    private final WeakReference<SplashScreenActivity> mActivity;

    public SplashScreenActivity$SplashActivityRunnable(SplashScreenActivity activity) {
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

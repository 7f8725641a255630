package tunein.ui.actvities;

import android.app.Activity;

/**
 * Told of a TuneInBaseActivity's lifecycle steps while subscribed to it.
 */
public interface IActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}

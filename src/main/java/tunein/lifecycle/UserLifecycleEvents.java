package tunein.lifecycle;

import android.content.Context;

/**
 * Events of the user's session: sign-in/out, unlock and subscription changes, tune and stop.
 */
public interface UserLifecycleEvents {
    UserLifecycleEvents INSTANCE = new Instance();

    void onAudioStop(Context context);

    void onAudioTune(Context context);

    void onSubscriptionStatusChanged(Context context);

    void onUnlockActivated(Context context);

    void onUserSignedIn(Context context);

    void onUserSignedOut(Context context);
}

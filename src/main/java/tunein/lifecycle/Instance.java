/*
 * Routes user lifecycle events (audio stop and tune, subscription change, unlock, sign-in and
 * sign-out) to the app singletons that react to them. Audio events feed RatingsManager counters,
 * subscription and unlock events flag TuneInBaseActivity for a refresh, and account events ask
 * AudioSessionController to reload its configuration. No state is kept between calls, so the
 * handlers can be called in any order.
 */
package tunein.lifecycle;

import android.content.Context;
import android.content.Intent;

import tunein.audio.audiosession.AudioSessionController;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.prompts.RatingsManager;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.TuneInBaseActivity;

public class Instance implements UserLifecycleEvents
{
    /**
     * The tag is built from the UserLifecycleEvents interface rather than from this class, so log
     * lines carry the interface's tag.
     */
    private static final String LOG_TAG = LogHelper.getTag(UserLifecycleEvents.class);

    /**
     * Sets a static flag on TuneInBaseActivity; the activity itself decides when to act on it, so
     * this call does no UI work here.
     */
    private void refreshTuneInBaseActivity()
    {
        TuneInBaseActivity.setNeedsRefresh(true);
    }

    /**
     * Counts a stop action with the ratings tracker; the context argument is not used.
     */
    public void onAudioStop(Context context)
    {
        LogHelper.d(LOG_TAG, "onStop");
        final RatingsManager ratingsManager = RatingsManager.getInstance();
        ratingsManager.trackStopAction();
    }

    /**
     * Counts a play action with the ratings tracker, the counterpart of onAudioStop.
     */
    public void onAudioTune(Context context)
    {
        LogHelper.d(LOG_TAG, "onTune");
        final RatingsManager ratingsManager = RatingsManager.getInstance();
        ratingsManager.trackPlayAction();
    }

    public void onSubscriptionStatusChanged(Context context)
    {
        // The status is read before the refresh flag and broadcast, so the broadcast extra
        // reflects the stored setting at the moment of the call.
        final boolean isSubscribed = SubscriptionSettings.isSubscribed();

        refreshTuneInBaseActivity();

        Intent intent = new Intent("tuneinSubscriptionStatusChanged");
        intent.putExtra("tuneinSubscriptionIsSubscribed", isSubscribed);
        // Setting the package limits delivery to receivers inside this app; TuneIn.get() must be
        // non-null here or this throws NullPointerException.
        intent.setPackage(TuneIn.get().getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onUnlockActivated(Context context)
    {
        refreshTuneInBaseActivity();
    }

    /**
     * Sign-in and sign-out both trigger the same configRefresh, so the audio session reloads its
     * settings for the new account state.
     */
    @Override
    public void onUserSignedIn(Context context)
    {
        LogHelper.d(LOG_TAG, "onUserSignedIn");
        AudioSessionController controller = AudioSessionController.getInstance();
        controller.configRefresh();
    }

    @Override
    public void onUserSignedOut(Context context)
    {
        LogHelper.d(LOG_TAG, "onUserSignedOut");
        AudioSessionController.getInstance().configRefresh();
    }
}

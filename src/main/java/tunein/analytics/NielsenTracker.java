package tunein.analytics;

import android.content.Context;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.log.LogHelper;

/**
 * Nielsen audience measurement for the app: one NielsenTrackerImpl on the application context.
 */
public class NielsenTracker {
    private static final String TAG = LogHelper.getTag(NielsenTracker.class);
    private static NielsenTrackerImpl sImpl;

    static String getTag() {
        return TAG;
    }

    private static synchronized NielsenTrackerImpl impl(Context context) {
        if (sImpl == null) {
            sImpl = new NielsenTrackerImpl(context.getApplicationContext());
        }
        return sImpl;
    }

    public static void sendPlaybackStarted(Context context, AudioStatus status) {
        impl(context).sendPlaybackStartedToNielsen(status);
    }

    public static void sendStop(Context context, AudioStatus status) {
        impl(context).sendStopToNielsen(status);
    }

    /** The SDK's opt-out page. */
    public static String getOptOutUrl(Context context) {
        return impl(context).getOptOutUrl();
    }

    /** Hands the SDK the URL its opt-out page ended on. */
    public static void userOptOut(Context context, String optOut) {
        impl(context).userOptOut(optOut);
    }
}

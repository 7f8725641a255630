/*
 * Builds the Intents that send commands to AudioService. Every command goes through buildIntent,
 * which targets AudioService explicitly and sets a fixed tunein.audioservice.* action; any data
 * for the command rides along as extras under fixed keys. The only exception is the config-refresh
 * broadcast. Code that reads these intents has to match the same action strings and keys. Tune,
 * cast attach and detach, resync, session extras, widget refresh and config refresh also carry the
 * ServiceConfig under "serviceConfig".
 */
package tunein.audio.audioservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.CastDevice;

import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;

public class AudioServiceIntentFactory {
    /**
     * Every command built here has the same target component, so the action string is the only
     * thing that tells one command from another.
     */
    @NonNull
    private static Intent buildIntent(Context context, String action) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * The cookie is stored under the "routeId" key rather than "cookie", so readers must look it
     * up by that name. The CastDevice is stored as a Parcelable extra.
     */
    public static Intent createAttachCastIntent(Context context, CastDevice device, String cookie, ServiceConfig config) {
        Intent intent = buildIntent(context, "tunein.audioservice.ATTACH_CAST");
        intent.putExtra("castDevice", device);
        intent.putExtra("routeId", cookie);
        intent.putExtra("serviceConfig", config);
        return intent;
    }

    /**
     * Builds a broadcast intent announcing a service config refresh.
     * Action: tunein.audioservice.CONFIG_REFRESH
     */
    public static Intent createConfigRefreshBroadcastIntent(Context context, ServiceConfig config) {
        // This does not use buildIntent. It names only an action and no component, so it is a
        // broadcast for any receiver in this package registered for the action, rather than a
        // command addressed to AudioService.
        Intent intent = new Intent("tunein.audioservice.CONFIG_REFRESH");
        // Limits delivery to this app's package
        intent.setPackage(context.getPackageName());
        intent.putExtra("serviceConfig", config);
        return intent;
    }

    public static Intent createCrashIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.CRASH");
    }

    public static Intent createDetachCastIntent(Context context, ServiceConfig config) {
        Intent intent = buildIntent(context, "tunein.audioservice.DETACH_CAST");
        intent.putExtra("serviceConfig", config);
        return intent;
    }

    public static Intent createKeepAliveIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.KEEP_ALIVE");
    }

    /**
     * The message is the only extra; a null message is stored as null under "errorMessage".
     */
    public static Intent createMediaSessionErrorIntent(Context context, String errorMessage) {
        Intent intent = buildIntent(context, "tunein.audioservice.MEDIA_SESSION_ERROR");
        intent.putExtra("errorMessage", errorMessage);
        return intent;
    }

    /**
     * The whole extras Bundle is nested as one extra under "mediaSessionExtras", next to the
     * service config.
     */
    public static Intent createMediaSessionExtrasIntent(Context context, Bundle extras, ServiceConfig config) {
        Intent intent = buildIntent(context, "tunein.audioservice.MEDIA_SESSION_EXTRAS");
        intent.putExtra("mediaSessionExtras", extras);
        intent.putExtra("serviceConfig", config);
        return intent;
    }

    public static Intent createPauseIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.PAUSE");
    }

    public static Intent createRecordingStartIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.RECORDING_START");
    }

    public static Intent createRecordingStopIntent(Context context) {
        // The stop command uses the RECORDING_END action, not a RECORDING_STOP string, so matching
        // code must compare against that exact value.
        return buildIntent(context, "tunein.audioservice.RECORDING_END");
    }

    public static Intent createResumeIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.RESUME");
    }

    public static Intent createResyncIntent(Context context, ServiceConfig config) {
        Intent intent = buildIntent(context, "tunein.audioservice.RESYNC");
        intent.putExtra("serviceConfig", config);
        return intent;
    }

    /**
     * The offset is stored as an int extra. Reading it back with getIntExtra needs a default
     * value, which is returned when the extra is absent.
     */
    public static Intent createSeekRelativeIntent(Context context, int seekSeconds) {
        Intent intent = buildIntent(context, "tunein.audioservice.SEEK_RELATIVE");
        intent.putExtra("seekSeconds", seekSeconds);
        return intent;
    }

    public static Intent createStopIntent(Context context) {
        return buildIntent(context, "tunein.audioservice.STOP");
    }

    /**
     * The request, its tune config and the service config travel as three separate extras in one
     * intent. None of them is checked for null here.
     */
    public static Intent createTuneIntent(Context context, TuneRequest request, TuneConfig config, ServiceConfig serviceConfig) {
        Intent intent = buildIntent(context, "tunein.audioservice.TUNE");
        intent.putExtra("tuneRequest", request);
        intent.putExtra("tuneConfig", config);
        intent.putExtra("serviceConfig", serviceConfig);
        return intent;
    }

    public static Intent createWidgetRefreshIntent(Context context, ServiceConfig config) {
        Intent intent = buildIntent(context, "tunein.audioservice.WIDGET_REFRESH");
        intent.putExtra("serviceConfig", config);
        return intent;
    }
}

package tunein.audio.audioservice.player;

import com.google.android.gms.cast.CastDevice;

/**
 * Told when the cast connection changes; statuses 2 and 3 name a connected device, 4 ends it.
 */
public interface CastListener {
    void onCastStatus(int status, CastDevice castDevice, String appName, String routeId);
}

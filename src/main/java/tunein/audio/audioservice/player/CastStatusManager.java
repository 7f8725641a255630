/*
 * Forwards each change in cast status to every cast listener registered on the controller,
 * dropping a status equal to the last one seen. Status 4 also detaches the cast session from the
 * controller after the listeners are told.
 */
package tunein.audio.audioservice.player;

import com.google.android.gms.cast.CastDevice;

import java.util.Iterator;

class CastStatusManager implements CastListener
{
    private final AudioPlayerController controller;
    private int mLastCastStatus;

    CastStatusManager(final AudioPlayerController controller) {
        // Because the last status starts at 0, an initial status of 0 is dropped as a repeat.
        this.mLastCastStatus = 0;
        this.controller = controller;
    }

    @Override
    public void onCastStatus(final int status, final CastDevice castDevice, final String appName, final String routeId) {
        if (this.mLastCastStatus == status) {
            return;
        }
        this.mLastCastStatus = status;
        final Iterator<CastListener> iterator = this.controller.getCastListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onCastStatus(status, castDevice, appName, routeId);
        }
        switch (status) {
            case 4:
                this.controller.detachCast();
                break;
        }
    }
}

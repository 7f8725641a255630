/*
 * Captures a controller, a tune request and a config so tuning can be deferred; run passes the
 * request and config unchanged to the controller's tune method.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;

class TuneRunnable implements Runnable {
    final AudioPlayerController controller;
    final TuneConfig tuneConfig;
    final TuneRequest tuneRequest;

    TuneRunnable(final AudioPlayerController controller, final TuneRequest tuneRequest, final TuneConfig tuneConfig) {
        this.controller = controller;
        this.tuneRequest = tuneRequest;
        this.tuneConfig = tuneConfig;
    }

    @Override
    public void run() {
        this.controller.tune(this.tuneRequest, this.tuneConfig);
    }
}

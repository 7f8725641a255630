package tunein.controllers;

import java.util.TimerTask;

class ChromeCastLocalController$1 extends TimerTask {
    final ChromeCastLocalController controller;
    final int attemptNumber;
    final String serviceRouteId;

    ChromeCastLocalController$1(ChromeCastLocalController controller, String serviceRouteId, int attemptNumber) {
        super();
        this.controller = controller;
        this.serviceRouteId = serviceRouteId;
        this.attemptNumber = attemptNumber;
    }

    // Retries attaching to the route on the controller's handler with the next attempt number.
    public void run() {
        // TimerTask.run() executes on the Timer's thread, so the attach is handed to the
        // controller's handler to run there instead.
        ChromeCastLocalController._access$000(controller).post(new Runnable() {

            public void run() {
                // The count is fixed when this task is built, so each retry passes one more than
                // the attempt that scheduled it.
                controller.attachToExistingRoute(serviceRouteId, attemptNumber + 1);
            }
        });
    }
}

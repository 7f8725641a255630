/*
 * Runnable that flushes consolidated metrics before shutdown, passing the completion callback
 * given at construction straight to MetricConsolidationService.flush.
 */
package tunein.lifecycle;

import tunein.analytics.metrics.MetricConsolidationService;

final class PreshutdownFlushTask implements Runnable {

    final Runnable onPreshutdownComplete;

    PreshutdownFlushTask(Runnable onPreshutdownComplete) {
        this.onPreshutdownComplete = onPreshutdownComplete;
    }

    @Override
    public void run() {
        // The callback is handed to flush as is; this task does not call it itself.
        MetricConsolidationService.flush(onPreshutdownComplete);
    }
}
